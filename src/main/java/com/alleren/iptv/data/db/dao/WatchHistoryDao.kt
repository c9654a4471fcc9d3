/*
 * Keeps per-profile watch history, ordered newest first by watchedAt, for recent lists and resume
 * lookups.
 */
package com.alleren.iptv.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alleren.iptv.data.db.entity.WatchHistoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface WatchHistoryDao {
    /**
     * The limit defaults to 20, so callers that pass nothing get the 20 most recent entries.
     */
    @Query("SELECT * FROM watch_history WHERE profileId = :profileId ORDER BY watchedAt DESC LIMIT :limit")
    fun getRecentByProfile(profileId: Long, limit: Int = 20): Flow<List<WatchHistoryEntity>>

    /**
     * Applies no limit, so it emits every live entry the profile has.
     */
    @Query("SELECT * FROM watch_history WHERE profileId = :profileId AND contentType = 'live' ORDER BY watchedAt DESC")
    fun getRecentLiveByProfile(profileId: Long): Flow<List<WatchHistoryEntity>>

    /**
     * Returns null when the content was never watched under this profile.
     */
    @Query("SELECT * FROM watch_history WHERE profileId = :profileId AND contentId = :contentId LIMIT 1")
    suspend fun getByContentId(profileId: Long, contentId: String): WatchHistoryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(entity: WatchHistoryEntity): Long

    @Query("DELETE FROM watch_history WHERE profileId = :profileId AND contentId = :contentId")
    suspend fun delete(profileId: Long, contentId: String)

    @Query("DELETE FROM watch_history WHERE profileId = :profileId")
    suspend fun clearAll(profileId: Long)
}
