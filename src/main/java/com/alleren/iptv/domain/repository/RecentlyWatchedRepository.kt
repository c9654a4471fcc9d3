/*
 * Declares per-profile watch history: observe recent items or recent live channels as Flows,
 * insert or update a WatchHistoryItem, and remove one entry or clear all.
 */
package com.alleren.iptv.domain.repository

import com.alleren.iptv.domain.model.WatchHistoryItem
import kotlinx.coroutines.flow.Flow

interface RecentlyWatchedRepository {
    /**
     * limit defaults to 20 when the caller gives none.
     */
    fun getRecentlyWatched(profileId: Long, limit: Int = 20): Flow<List<WatchHistoryItem>>
    fun getRecentLiveChannels(profileId: Long): Flow<List<WatchHistoryItem>>
    suspend fun addOrUpdate(profileId: Long, item: WatchHistoryItem)
    suspend fun remove(profileId: Long, contentId: String)
    suspend fun clearAll(profileId: Long)
}
