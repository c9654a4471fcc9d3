package com.alleren.iptv.data.db.entity

/**
 * Ties one category to one profile; categoryName is kept alongside the id.
 */
data class RestrictedCategoryEntity(
    val id: Long = 0,
    val profileId: Long,
    val categoryId: String,
    val categoryName: String
)
