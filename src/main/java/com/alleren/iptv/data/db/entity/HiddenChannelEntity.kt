package com.alleren.iptv.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only id is unique, so one profile can hold several rows for the same channelId.
 */
@Entity(tableName = "hidden_channels")
data class HiddenChannelEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val profileId: Long,
    val channelId: String,
    val channelName: String
)
