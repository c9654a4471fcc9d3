package com.alleren.iptv.data.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Episodes are keyed by season number.
 */
data class ApiSeriesInfo(
    @SerializedName("info") val info: ApiSeries?,
    @SerializedName("episodes") val episodes: Map<String, List<ApiEpisode>>?,
)
