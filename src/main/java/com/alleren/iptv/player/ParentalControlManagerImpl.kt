/*
 * Stores a per-profile parental PIN as a SHA-256 hex digest and keeps each profile's list of
 * restricted category ids. The PIN methods act on the profile last passed to setProfileId, so that
 * call must come first, while the category methods take the profile id as an argument.
 * Verification checks the lock first, then compares digests. A mismatch raises the failure
 * counter, and reaching the limit sets a lock time five minutes ahead. A match or a new PIN clears
 * both the counter and the lock.
 */
package com.alleren.iptv.player

import com.alleren.iptv.data.db.dao.ParentalControlDao
import com.alleren.iptv.data.db.dao.RestrictedCategoryDao
import com.alleren.iptv.data.db.entity.ParentalControlEntity
import com.alleren.iptv.data.db.entity.RestrictedCategoryEntity
import com.alleren.iptv.domain.repository.ParentalControlManager
import java.security.MessageDigest
import javax.inject.Inject

class ParentalControlManagerImpl @Inject constructor(
    private val parentalControlDao: ParentalControlDao,
    private val restrictedCategoryDao: RestrictedCategoryDao
) : ParentalControlManager {

    /**
     * Shared by every PIN method; it stays 0 until setProfileId runs, so earlier calls read and
     * write the row for profile 0.
     */
    private var currentProfileId: Long = 0L

    fun setProfileId(profileId: Long) {
        currentProfileId = profileId
    }

    override suspend fun setPin(pin: String) {
        val hashed = hashPin(pin)
        val existing = parentalControlDao.getByProfile(currentProfileId)
        // Replacing the PIN also resets failures and lifts any lock, so setting a new PIN ends a
        // lockout.
        if (existing != null) {
            parentalControlDao.update(
                existing.copy(encryptedPin = hashed, failedAttempts = 0, lockUntil = 0L)
            )
        } else {
            parentalControlDao.insert(
                ParentalControlEntity(
                    profileId = currentProfileId,
                    encryptedPin = hashed,
                    failedAttempts = 0,
                    lockUntil = 0L
                )
            )
        }
    }

    override suspend fun verifyPin(pin: String): Boolean {
        // While locked, even a correct PIN returns false and is not counted as a failure.
        if (isLocked()) return false
        // With no stored row, every PIN is rejected without recording a failure.
        val entity = parentalControlDao.getByProfile(currentProfileId) ?: return false
        val hashed = hashPin(pin)
        return if (hashed == entity.encryptedPin) {
            // A correct PIN clears the failure counter and any lock
            parentalControlDao.update(entity.copy(failedAttempts = 0, lockUntil = 0L))
            true
        } else {
            recordFailedAttempt()
            false
        }
    }

    override suspend fun isLocked(): Boolean {
        val entity = parentalControlDao.getByProfile(currentProfileId) ?: return false
        // A lockUntil of 0 is always in the past, so a fresh or reset row reads as unlocked.
        return entity.lockUntil > System.currentTimeMillis()
    }

    override suspend fun recordFailedAttempt() {
        val entity = parentalControlDao.getByProfile(currentProfileId) ?: return
        val newAttempts = entity.failedAttempts + 1
        // Example: after 2 failures, the next gives newAttempts 3, which meets the limit, so
        // lockUntil becomes now + 300000 ms. The counter is not reset when the lock expires, so
        // each later failure locks again.
        val newLockUntil = if (newAttempts >= MAX_FAILED_ATTEMPTS) {
            System.currentTimeMillis() + LOCK_DURATION_MS
        } else {
            entity.lockUntil
        }
        parentalControlDao.update(
            entity.copy(failedAttempts = newAttempts, lockUntil = newLockUntil)
        )
    }

    override suspend fun getRemainingLockTime(): Long {
        val entity = parentalControlDao.getByProfile(currentProfileId) ?: return 0L
        val remaining = entity.lockUntil - System.currentTimeMillis()
        // Clamps an expired lock to 0 rather than returning a negative value.
        return if (remaining > 0) remaining else 0L
    }

    override suspend fun getRestrictedCategories(profileId: Long): List<String> {
        return restrictedCategoryDao.getByProfile(profileId).map { it.categoryId }
    }

    override suspend fun setRestrictedCategories(profileId: Long, categoryIds: List<String>) {
        // Deleting first makes this a full replacement, so an empty list leaves the profile with
        // no restrictions.
        restrictedCategoryDao.deleteByProfile(profileId)
        val entities = categoryIds.map { categoryId ->
            RestrictedCategoryEntity(
                profileId = profileId,
                categoryId = categoryId,
                categoryName = categoryId
            )
        }
        if (entities.isNotEmpty()) {
            restrictedCategoryDao.insertAll(entities)
        }
    }

    private fun hashPin(pin: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(pin.toByteArray())
        // Each byte becomes two lowercase hex digits, giving the 64-character string stored and
        // compared in verifyPin.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    companion object {
        const val MAX_FAILED_ATTEMPTS = 3
        /**
         * 5 × 60 × 1000 = 300000 ms.
         */
        const val LOCK_DURATION_MS = 5 * 60 * 1000L
    }
}
