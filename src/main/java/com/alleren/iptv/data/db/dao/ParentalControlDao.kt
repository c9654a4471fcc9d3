/*
 * Reads and writes parental-control settings per profile through one-shot suspend calls.
 */
package com.alleren.iptv.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.alleren.iptv.data.db.entity.ParentalControlEntity

@Dao
interface ParentalControlDao {
    /**
     * Returns null when the profile has no settings row; if several rows match, Room returns the
     * first.
     */
    @Query("SELECT * FROM parental_control WHERE profileId = :profileId")
    suspend fun getByProfile(profileId: Long): ParentalControlEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: ParentalControlEntity): Long

    @Update
    suspend fun update(entity: ParentalControlEntity)

    @Delete
    suspend fun delete(entity: ParentalControlEntity)
}
