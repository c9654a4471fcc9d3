/*
 * Holds the categories restricted for each profile, with replace-all and single-category removal.
 */
package com.alleren.iptv.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alleren.iptv.data.db.entity.RestrictedCategoryEntity

@Dao
interface RestrictedCategoryDao {
    @Query("SELECT * FROM restricted_categories WHERE profileId = :profileId")
    suspend fun getByProfile(profileId: Long): List<RestrictedCategoryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<RestrictedCategoryEntity>)

    /**
     * Clears a profile's whole list, so deleting then calling insertAll replaces it instead of
     * merging.
     */
    @Query("DELETE FROM restricted_categories WHERE profileId = :profileId")
    suspend fun deleteByProfile(profileId: Long)

    /**
     * Removes a single category and leaves the profile's other restrictions in place.
     */
    @Query("DELETE FROM restricted_categories WHERE profileId = :profileId AND categoryId = :categoryId")
    suspend fun deleteByCategory(profileId: Long, categoryId: String)
}
