/*
 * Declares PIN checking with a lockout state, separate calls to record a failed attempt and read
 * the remaining lock time, and per-profile lists of restricted category IDs.
 */
package com.alleren.iptv.domain.repository

interface ParentalControlManager {
    suspend fun verifyPin(pin: String): Boolean
    suspend fun setPin(pin: String)
    suspend fun isLocked(): Boolean
    suspend fun recordFailedAttempt()
    suspend fun getRemainingLockTime(): Long
    suspend fun getRestrictedCategories(profileId: Long): List<String>
    suspend fun setRestrictedCategories(profileId: Long, categoryIds: List<String>)
}
