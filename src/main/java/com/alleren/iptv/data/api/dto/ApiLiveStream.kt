/*
 * Gson model of one live channel entry from get_live_streams, with its category and EPG channel
 * id.
 */
package com.alleren.iptv.data.api.dto

import com.google.gson.annotations.SerializedName

data class ApiLiveStream(
    @SerializedName("stream_id") val streamId: Long,
    @SerializedName("name") val name: String,
    @SerializedName("stream_icon") val streamIcon: String?,
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("epg_channel_id") val epgChannelId: String?,
)
