package com.alleren.iptv.data.repository

import com.alleren.iptv.data.db.dao.WatchHistoryDao
import com.alleren.iptv.domain.model.WatchHistoryItem
import com.alleren.iptv.domain.repository.RecentlyWatchedRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RecentlyWatchedRepositoryImpl @Inject constructor(
    private val watchHistoryDao: WatchHistoryDao
) : RecentlyWatchedRepository {

    override fun getRecentlyWatched(
        profileId: Long,
        limit: Int
    ): Flow<List<WatchHistoryItem>> {
        // Every emitted list is converted whole, so each item's progress is recomputed from
        // position and duration on each emission.
        return watchHistoryDao.getRecentByProfile(profileId, limit).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override fun getRecentLiveChannels(profileId: Long): Flow<List<WatchHistoryItem>> {
        return watchHistoryDao.getRecentLiveByProfile(profileId).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override suspend fun addOrUpdate(profileId: Long, item: WatchHistoryItem) {
        // The stored profile is always the argument, not anything taken from the item. An existing
        // row for the same content is replaced in place (same id).
        val existingId = watchHistoryDao.getByContentId(profileId, item.contentId)?.id ?: 0
        watchHistoryDao.insertOrUpdate(item.toEntity(profileId).copy(id = existingId))
    }

    override suspend fun remove(profileId: Long, contentId: String) {
        // The delete is keyed on profile and content together, so another profile's history for
        // the same content stays.
        watchHistoryDao.delete(profileId, contentId)
    }

    override suspend fun clearAll(profileId: Long) {
        watchHistoryDao.clearAll(profileId)
    }
}
