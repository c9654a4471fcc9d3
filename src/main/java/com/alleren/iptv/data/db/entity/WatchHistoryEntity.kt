/*
 * Room table of watched items for each profile, keeping the playback position and the duration in
 * milliseconds.
 */
package com.alleren.iptv.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * lastWatchedAt maps to the column watchedAt, and positionMs and durationMs default to 0L.
 */
@Entity(tableName = "watch_history")
data class WatchHistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val profileId: Long,
    val contentId: String,
    val contentType: String,
    val name: String,
    val posterUrl: String? = null,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    @ColumnInfo(name = "watchedAt") val lastWatchedAt: Long = System.currentTimeMillis()
)
