package com.alleren.iptv.data.repository

import com.alleren.iptv.data.db.dao.ProfileDao
import com.alleren.iptv.domain.model.Profile
import com.alleren.iptv.domain.repository.ProfileRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ProfileRepositoryImpl @Inject constructor(
    private val profileDao: ProfileDao
) : ProfileRepository {

    override fun getAllProfiles(): Flow<List<Profile>> {
        return profileDao.getAll().map { entities -> entities.map { it.toDomain() } }
    }

    override suspend fun createProfile(profile: Profile): Long {
        return profileDao.insert(profile.toEntity())
    }

    override suspend fun updateProfile(profile: Profile) {
        profileDao.update(profile.toEntity())
    }

    override suspend fun deleteProfile(profileId: Long) {
        // An id with no row returns quietly rather than failing.
        val entity = profileDao.getById(profileId) ?: return
        profileDao.delete(entity)
    }

    override suspend fun getActiveProfile(): Profile? {
        return profileDao.getActive()?.toDomain()
    }

    override suspend fun setActiveProfile(profileId: Long) {
        // Clearing must come before setting, because clearing afterwards would also reset the
        // profile just made active.
        profileDao.clearActive()
        profileDao.setActive(profileId)
    }

    override suspend fun clearActiveProfile() {
        profileDao.clearActive()
    }
}
