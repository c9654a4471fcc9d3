/*
 * Records search terms per profile and exposes the most recent ones.
 */
package com.alleren.iptv.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alleren.iptv.data.db.entity.SearchHistoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SearchHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SearchHistoryEntity): Long

    /**
     * Only the 20 newest rows are emitted; older ones stay stored until clearByProfile runs.
     */
    @Query("SELECT * FROM search_history WHERE profileId = :profileId ORDER BY timestamp DESC LIMIT 20")
    fun getByProfile(profileId: Long): Flow<List<SearchHistoryEntity>>

    @Query("DELETE FROM search_history WHERE profileId = :profileId")
    suspend fun clearByProfile(profileId: Long)
}
