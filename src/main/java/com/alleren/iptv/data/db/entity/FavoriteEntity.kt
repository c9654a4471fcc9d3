/*
 * Row marking a content item as a favorite for one profile.
 */
package com.alleren.iptv.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorites")
data class FavoriteEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val profileId: Long,
    val contentId: String,
    val contentType: String,
    val name: String,
    val logoUrl: String? = null,
    val addedAt: Long = System.currentTimeMillis()
)
