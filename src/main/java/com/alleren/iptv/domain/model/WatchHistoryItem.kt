package com.alleren.iptv.domain.model

/**
 * progress is the watched share (0 to 1), stored as given, not computed from positionMs and
 * durationMs.
 */
data class WatchHistoryItem(
    val contentId: String,
    val contentType: ContentType,
    val name: String,
    val posterUrl: String?,
    val positionMs: Long,
    val durationMs: Long,
    val lastWatchedAt: Long,
    val progress: Float
)
