/*
 * Declares profile storage: observe all profiles as a Flow, create one and receive its Long ID,
 * update or delete by ID, and set, read or clear the active profile.
 */
package com.alleren.iptv.domain.repository

import com.alleren.iptv.domain.model.Profile
import kotlinx.coroutines.flow.Flow

interface ProfileRepository {
    fun getAllProfiles(): Flow<List<Profile>>
    suspend fun getActiveProfile(): Profile?
    suspend fun setActiveProfile(profileId: Long)
    suspend fun clearActiveProfile()
    suspend fun createProfile(profile: Profile): Long
    suspend fun updateProfile(profile: Profile)
    suspend fun deleteProfile(profileId: Long)
}
