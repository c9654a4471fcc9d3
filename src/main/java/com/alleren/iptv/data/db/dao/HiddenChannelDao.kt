/*
 * Tracks channels hidden per profile, exposing full rows and bare ids as Flows plus a one-shot
 * list across all profiles.
 */
package com.alleren.iptv.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alleren.iptv.data.db.entity.HiddenChannelEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface HiddenChannelDao {
    @Query("SELECT * FROM hidden_channels WHERE profileId = :profileId ORDER BY channelName ASC")
    fun getByProfile(profileId: Long): Flow<List<HiddenChannelEntity>>

    /**
     * Covers every profile and runs once rather than observing, unlike the Flow queries here.
     */
    @Query("SELECT * FROM hidden_channels ORDER BY channelName ASC")
    suspend fun getAll(): List<HiddenChannelEntity>

    /**
     * Emits only ids, a smaller result for filtering channel lists, and re-emits whenever
     * hidden_channels changes.
     */
    @Query("SELECT channelId FROM hidden_channels WHERE profileId = :profileId")
    fun getIdsByProfile(profileId: Long): Flow<List<String>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: HiddenChannelEntity): Long

    @Query("DELETE FROM hidden_channels WHERE profileId = :profileId AND channelId = :channelId")
    suspend fun delete(profileId: Long, channelId: String)
}
