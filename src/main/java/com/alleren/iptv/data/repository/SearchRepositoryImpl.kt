package com.alleren.iptv.data.repository

import com.alleren.iptv.data.db.dao.SearchHistoryDao
import com.alleren.iptv.data.db.entity.SearchHistoryEntity
import com.alleren.iptv.domain.model.SearchResults
import com.alleren.iptv.domain.repository.SearchRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SearchRepositoryImpl @Inject constructor(
    private val searchHistoryDao: SearchHistoryDao
) : SearchRepository {

    /**
     * query and profileId are both ignored.
     */
    override suspend fun search(query: String, profileId: Long): SearchResults {
        // Search is not implemented here; always returns empty results
        return SearchResults(emptyList(), emptyList(), emptyList())
    }

    override fun getSearchHistory(profileId: Long): Flow<List<String>> {
        // Only the query strings are exposed. searchedAt is dropped, and the order is whatever the
        // DAO returns.
        return searchHistoryDao.getByProfile(profileId).map { entities ->
            entities.map { it.query }
        }
    }

    override suspend fun addToHistory(profileId: Long, query: String) {
        // The timestamp comes from the wall clock at insert time, not from the caller.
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
