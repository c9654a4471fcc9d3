/*
 * Gson model of one series episode. Its duration is read through the optional nested info object,
 * so it is null whenever that block is missing.
 */
package com.alleren.iptv.data.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The duration comes from the episode's nested "info" block.
 */
data class ApiEpisode(
    @SerializedName("id") val id: String?,
    @SerializedName("episode_num") val episodeNum: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("container_extension") val containerExtension: String?,
    @SerializedName("info") val info: Info?,
) {
    val duration: String? get() = info?.duration

    data class Info(@SerializedName("duration") val duration: String?)
}
