/*
 * Manages favorites, scoped by profile. Reads come back as Flows, newest first by addedAt, while
 * isFavorite, delete and insert are one-shot suspend calls for toggling a single item.
 */
package com.alleren.iptv.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alleren.iptv.data.db.entity.FavoriteEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteDao {
    @Query("SELECT * FROM favorites WHERE profileId = :profileId ORDER BY addedAt DESC")
    fun getAllByProfile(profileId: Long): Flow<List<FavoriteEntity>>

    @Query("SELECT * FROM favorites WHERE profileId = :profileId AND contentType = :contentType ORDER BY addedAt DESC")
    fun getByProfileAndType(profileId: Long, contentType: String): Flow<List<FavoriteEntity>>

    /**
     * EXISTS yields 1 or 0, which Room maps to true or false, so no row needs to be loaded.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE profileId = :profileId AND contentId = :contentId)")
    suspend fun isFavorite(profileId: Long, contentId: String): Boolean

    /**
     * Removes every row matching the pair, and does nothing if none exists.
     */
    @Query("DELETE FROM favorites WHERE profileId = :profileId AND contentId = :contentId")
    suspend fun delete(profileId: Long, contentId: String)

    /**
     * Returns the row id of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(favorite: FavoriteEntity): Long
}
