/*
 * Declares a suspend search for a profile that returns SearchResults, plus a per-profile query
 * history that is observed as a Flow, appended to or cleared.
 */
package com.alleren.iptv.domain.repository

import com.alleren.iptv.domain.model.SearchResults
import kotlinx.coroutines.flow.Flow

interface SearchRepository {
    fun getSearchHistory(profileId: Long): Flow<List<String>>
    suspend fun search(query: String, profileId: Long): SearchResults
    suspend fun addToHistory(profileId: Long, query: String)
    suspend fun clearHistory(profileId: Long)
}
