/*
 * Keeps a per-profile cache of channel rows. Reads filter by profile and content type, and the two
 * deletes clear either one profile's rows or the whole table.
 */
package com.alleren.iptv.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alleren.iptv.data.db.entity.CachedChannelEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CachedChannelDao {
    /**
     * Room re-emits this Flow on every change to cached_channels; an empty list, not null, means
     * nothing matches.
     */
    @Query("SELECT * FROM cached_channels WHERE profileId = :profileId AND contentType = :contentType ORDER BY name ASC")
    fun getByProfileAndType(profileId: Long, contentType: String): Flow<List<CachedChannelEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<CachedChannelEntity>)

    @Query("DELETE FROM cached_channels WHERE profileId = :profileId")
    suspend fun deleteByProfile(profileId: Long)

    @Query("DELETE FROM cached_channels")
    suspend fun deleteAll()
}
