package com.alleren.iptv.data.db.entity

/**
 * positionMs and durationMs start at 0; lastWatchedAt is the construction time.
 */
data class WatchHistoryEntity(
    val id: Long = 0,
    val profileId: Long,
    val contentId: String,
    val contentType: String,
    val name: String,
    val posterUrl: String? = null,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val lastWatchedAt: Long = System.currentTimeMillis()
)
