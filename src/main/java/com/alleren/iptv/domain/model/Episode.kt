/*
 * Holds one episode's number, title and stream URL; duration and containerExtension may be null.
 */
package com.alleren.iptv.domain.model

data class Episode(
    val id: String,
    val episodeNumber: Int,
    val title: String,
    val duration: String?,
    val streamUrl: String,
    val containerExtension: String? = null
)
