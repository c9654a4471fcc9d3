package com.alleren.iptv.data.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Also the "info" block of get_series_info, where series_id is absent and reads as 0.
 */
data class ApiSeries(
    @SerializedName("series_id") val seriesId: Long,
    @SerializedName("name") val name: String,
    @SerializedName("cover") val cover: String?,
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("plot") val plot: String?,
    @SerializedName("cast") val cast: String?,
    @SerializedName("rating") val rating: String?,
)
