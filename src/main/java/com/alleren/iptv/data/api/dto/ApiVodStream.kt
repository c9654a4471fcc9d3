/*
 * Gson model of one film entry from get_vod_streams. Only stream_id and name are typed non-null,
 * and every descriptive field is a nullable string, year and duration included.
 */
package com.alleren.iptv.data.api.dto

import com.google.gson.annotations.SerializedName

data class ApiVodStream(
    @SerializedName("stream_id") val streamId: Long,
    @SerializedName("name") val name: String,
    @SerializedName("stream_icon") val streamIcon: String?,
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("year") val year: String?,
    @SerializedName("duration") val duration: String?,
    @SerializedName("director") val director: String?,
    @SerializedName("cast") val cast: String?,
    @SerializedName("plot") val plot: String?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("container_extension") val containerExtension: String?,
)
