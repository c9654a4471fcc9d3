/*
 * Describes one audio track; mimeType sets its codec priority.
 */
package com.alleren.iptv.player

data class AudioTrackInfo(
    val index: Int,
    val mimeType: String,
    val label: String?,
    val channelCount: Int,
    val language: String?
)
