package com.alleren.iptv.data.db.entity

/**
 * Holds only the encrypted PIN; new rows start with zero failed attempts.
 */
data class ParentalControlEntity(
    val id: Long = 0,
    val profileId: Long,
    val encryptedPin: String,
    val failedAttempts: Int = 0,
    val lockUntil: Long = 0
)
