/*
 * Row cached for one channel of a profile, with a generated id and a cache timestamp.
 */
package com.alleren.iptv.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_channels")
data class CachedChannelEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val profileId: Long,
    val streamId: String,
    val name: String,
    val logoUrl: String? = null,
    val categoryId: String,
    val categoryName: String,
    val streamUrl: String,
    val contentType: String,
    val cachedAt: Long = System.currentTimeMillis()
)
