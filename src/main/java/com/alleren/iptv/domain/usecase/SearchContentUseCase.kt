/*
 * Searches live channels, VOD streams and series by fetching each full list from the API, keeping
 * names that contain the query case-insensitively, then saves the query to the profile's history.
 */
package com.alleren.iptv.domain.usecase

import com.alleren.iptv.data.api.XtreamCodesApi
import com.alleren.iptv.domain.model.SearchResults
import com.alleren.iptv.domain.repository.SearchRepository

import javax.inject.Inject

class SearchContentUseCase @Inject constructor(
    private val api: XtreamCodesApi,
    private val searchRepository: SearchRepository
) {

    suspend operator fun invoke(query: String, profileId: Long): SearchResults {
        // A blank query returns empty results without calling the API or saving history.
        if (query.isBlank()) {
            return SearchResults(
                liveChannels = emptyList(),
                vodItems = emptyList(),
                series = emptyList()
            )
        }

        // Both sides are lowercased, so "news" matches "BBC NEWS"; the history keeps the query as
        // typed.
        val normalizedQuery = query.lowercase()

        // The lists are fetched one after another; if any fetch throws, the query is not saved.
        val liveChannels = api.getLiveStreams()
            .filter { it.name.lowercase().contains(normalizedQuery) }

        val vodMovies = api.getVodStreams()
            .filter { it.name.lowercase().contains(normalizedQuery) }

        val series = api.getSeriesList()
            .filter { it.name.lowercase().contains(normalizedQuery) }

        // Add to search history
        searchRepository.addToHistory(profileId, query)

        return SearchResults(
            liveChannels = liveChannels,
            vodItems = vodMovies,
            series = series
        )
    }
}
