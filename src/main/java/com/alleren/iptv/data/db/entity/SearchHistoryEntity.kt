package com.alleren.iptv.data.db.entity

/**
 * searchedAt defaults to the clock time when this object is constructed.
 */
data class SearchHistoryEntity(
    val id: Long = 0,
    val profileId: Long,
    val query: String,
    val searchedAt: Long = System.currentTimeMillis()
)
