/*
 * Room table of past search queries for each profile, with the time each search was made.
 */
package com.alleren.iptv.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * searchedAt is stored in a column named timestamp, so queries must use that column name.
 */
@Entity(tableName = "search_history")
data class SearchHistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val profileId: Long,
    val query: String,
    @ColumnInfo(name = "timestamp") val searchedAt: Long = System.currentTimeMillis()
)
