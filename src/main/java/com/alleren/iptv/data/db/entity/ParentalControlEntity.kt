/*
 * Room table holding one PIN string per profile row, with a failed-attempt count and a lock time.
 */
package com.alleren.iptv.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * failedAttempts and lockUntil both start at 0 when a row is built without them.
 */
@Entity(tableName = "parental_control")
data class ParentalControlEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val profileId: Long,
    val encryptedPin: String,
    val failedAttempts: Int = 0,
    val lockUntil: Long = 0
)
