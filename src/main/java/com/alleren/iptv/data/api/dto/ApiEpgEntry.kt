/*
 * Gson mapping of one programme-guide entry; times come as two pairs of strings, start/end and
 * start_timestamp/stop_timestamp, left unparsed here, and has_archive is the only numeric field.
 */
package com.alleren.iptv.data.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin adds a no-argument constructor and absent keys stay
 * null.
 */
data class ApiEpgEntry(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("start") val start: String? = null,
    @SerializedName("end") val end: String? = null,
    @SerializedName("start_timestamp") val startTimestamp: String? = null,
    @SerializedName("stop_timestamp") val stopTimestamp: String? = null,
    @SerializedName("stream_id") val streamId: String? = null,
    @SerializedName("epg_id") val epgId: String? = null,
    @SerializedName("lang") val lang: String? = null,
    @SerializedName("channel_id") val channelId: String? = null,
    @SerializedName("has_archive") val hasArchive: Int? = null,
)
