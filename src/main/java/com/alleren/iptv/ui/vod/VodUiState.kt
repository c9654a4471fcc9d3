/*
 * Holds one immutable snapshot of the VOD screen's state, which starts as loading, with empty
 * lists, no selection or search, and last-added sort order.
 */
package com.alleren.iptv.ui.vod

import com.alleren.iptv.domain.model.Category
import com.alleren.iptv.domain.model.SortOrder
import com.alleren.iptv.domain.model.VodStream
import com.alleren.iptv.ui.live.CategoryWithCount

/**
 * As a data class, its state is changed with copy(), which keeps every field that is not named.
 */
data class VodUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val categories: List<Category> = emptyList(),
    val vodStreams: List<VodStream> = emptyList(),
    val filteredStreams: List<VodStream> = emptyList(),
    val selectedCategoryId: String? = null,
    val selectedCategoryName: String? = null,
    val searchQuery: String = "",
    val selectedVod: VodStream? = null,
    val sortOrder: SortOrder = SortOrder.LAST_ADDED,
    val categoriesWithCount: List<CategoryWithCount> = emptyList(),
)
