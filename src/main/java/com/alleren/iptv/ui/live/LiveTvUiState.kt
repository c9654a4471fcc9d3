/*
 * Holds what the live TV screen shows as one immutable value; a change means building a new
 * instance, such as with copy.
 */
package com.alleren.iptv.ui.live

import com.alleren.iptv.domain.model.Category
import com.alleren.iptv.domain.model.EpgEntry
import com.alleren.iptv.domain.model.LiveStream

/**
 * Defaults mean loading with no error, data or selection, grid view on and the EPG timeline
 * hidden.
 */
data class LiveTvUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val categories: List<Category> = emptyList(),
    val channels: List<LiveStream> = emptyList(),
    val filteredChannels: List<LiveStream> = emptyList(),
    val selectedCategoryId: String? = null,
    val selectedChannel: LiveStream? = null,
    val searchQuery: String = "",
    val isGridView: Boolean = true,
    val epgData: Map<String, EpgEntry> = emptyMap(),
    val showEpgTimeline: Boolean = false,
    val categoriesWithCount: List<CategoryWithCount> = emptyList()
)
