/*
 * Handles content search and per-profile search history. Each search call builds a fresh
 * SearchContentUseCase from the API and this repository and runs it with the query and profile.
 * History is kept in SearchHistoryDao, and reads expose only the query strings from its flow.
 */
package com.alleren.iptv.data.repository

import com.alleren.iptv.data.api.XtreamCodesApi
import com.alleren.iptv.data.db.dao.SearchHistoryDao
import com.alleren.iptv.data.db.entity.SearchHistoryEntity
import com.alleren.iptv.domain.model.SearchResults
import com.alleren.iptv.domain.repository.SearchRepository
import com.alleren.iptv.domain.usecase.SearchContentUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SearchRepositoryImpl @Inject constructor(
    private val searchHistoryDao: SearchHistoryDao,
    private val api: XtreamCodesApi
) : SearchRepository {

    /**
     * Matches the query against the active server's channels, movies and series, and records it
     * in the profile's history (the rules live in SearchContentUseCase).
     */
    override suspend fun search(query: String, profileId: Long): SearchResults =
        SearchContentUseCase(api, this)(query, profileId)

    override fun getSearchHistory(profileId: Long): Flow<List<String>> {
        // Profile ids and timestamps are dropped here; the list order is whatever the DAO emits.
        return searchHistoryDao.getByProfile(profileId).map { entities ->
            entities.map { it.query }
        }
    }

    override suspend fun addToHistory(profileId: Long, query: String) {
        // The timestamp comes from the system clock at insert time, not from the caller.
        searchHistoryDao.insert(
            SearchHistoryEntity(
                profileId = profileId,
                query = query,
                searchedAt = System.currentTimeMillis()
            )
        )
    }

    override suspend fun clearHistory(profileId: Long) {
        searchHistoryDao.clearByProfile(profileId)
    }
}
