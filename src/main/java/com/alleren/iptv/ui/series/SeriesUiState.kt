/*
 * Holds one immutable snapshot of the series screen's data as a Kotlin data class, so any change
 * means building a new instance, for example with copy.
 */
package com.alleren.iptv.ui.series

import com.alleren.iptv.domain.model.Category
import com.alleren.iptv.domain.model.Series
import com.alleren.iptv.domain.model.SeriesInfo
import com.alleren.iptv.domain.model.SortOrder
import com.alleren.iptv.ui.live.CategoryWithCount

/**
 * With every default applied, an instance starts with isLoading true, no error, empty lists, an
 * empty search query, no selected category or series info, season index 0 and LAST_ADDED sort
 * order.
 */
data class SeriesUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val categories: List<Category> = emptyList(),
    val seriesList: List<Series> = emptyList(),
    val filteredSeries: List<Series> = emptyList(),
    val selectedCategoryId: String? = null,
    val selectedCategoryName: String? = null,
    val searchQuery: String = "",
    val selectedSeriesInfo: SeriesInfo? = null,
    val selectedSeasonIndex: Int = 0,
    val isLoadingDetail: Boolean = false,
    val sortOrder: SortOrder = SortOrder.LAST_ADDED,
    val categoriesWithCount: List<CategoryWithCount> = emptyList()
)
