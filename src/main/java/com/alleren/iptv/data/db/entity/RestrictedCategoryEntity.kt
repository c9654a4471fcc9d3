/*
 * Room table listing the categories restricted for a profile, storing each category's id and
 * display name.
 */
package com.alleren.iptv.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "restricted_categories")
data class RestrictedCategoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val profileId: Long,
    val categoryId: String,
    val categoryName: String
)
