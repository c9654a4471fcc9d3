/*
 * Holds the series screen's state in one StateFlow and keeps a filtered, sorted list in step with
 * the chosen category, search text and sort order. Fetched categories and series are stored with
 * per-category counts, and every change that affects the list ends in applyFilters, which
 * recomputes from the latest state. Opening a series fetches its details separately, tracked by
 * isLoadingDetail. Sort order lives in the settings manager and reaches the state only through the
 * flow collected at construction.
 */
package com.alleren.iptv.ui.series

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alleren.iptv.data.api.XtreamCodesApi
import com.alleren.iptv.domain.model.Category
import com.alleren.iptv.domain.model.Series
import com.alleren.iptv.domain.model.SortOrder
import com.alleren.iptv.domain.repository.AppSettingsManager
import com.alleren.iptv.ui.live.CategoryWithCount
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SeriesViewModel @Inject constructor(
    private val xtreamCodesApi: XtreamCodesApi,
    private val appSettingsManager: AppSettingsManager
) : ViewModel() {

    companion object {
        /**
         * Sentinel category id for the recently added view; it matches no real category, so it
         * gets no name and takes its own filter branch.
         */
        const val RECENTLY_ADDED_ID = "__recently_added__"
    }

    private val _uiState = MutableStateFlow(SeriesUiState())
    val uiState: StateFlow<SeriesUiState> = _uiState.asStateFlow()

    init {
        loadData()
        // Collected for the ViewModel's lifetime; the order is copied into state before
        // refiltering because applyFilters reads sortOrder from state, not from settings.
        appSettingsManager.sortOrder.onEach { order ->
            _uiState.update { it.copy(sortOrder = order) }
            applyFilters()
        }.launchIn(viewModelScope)
    }

    fun loadData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                val categories = xtreamCodesApi.getSeriesCategories()
                // Both calls run in sequence; if either throws, the catch keeps the previously
                // loaded lists in state.
                val seriesList = xtreamCodesApi.getSeriesList(null)

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        categories = categories,
                        seriesList = seriesList,
                        filteredSeries = seriesList,
                        categoriesWithCount = buildCategoriesWithCount(categories, seriesList)
                    )
                }
                applyFilters()
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: "Diziler yüklenemedi"
                    )
                }
            }
        }
    }

    fun selectCategory(categoryId: String?) {
        // An id not found among categories gets a null name but is still stored, so the filter
        // then yields an empty list.
        val categoryName = when (categoryId) {
            null -> null
            RECENTLY_ADDED_ID -> null
            else -> _uiState.value.categories.find { it.categoryId == categoryId }?.categoryName
        }
        _uiState.update { it.copy(selectedCategoryId = categoryId, selectedCategoryName = categoryName) }
        applyFilters()
    }

    fun setSearchQuery(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
        applyFilters()
    }

    fun selectSeries(series: Series) {
        viewModelScope.launch {
            // Earlier selectedSeriesInfo stays visible until the new request returns or fails.
            _uiState.update { it.copy(isLoadingDetail = true) }
            try {
                val seriesInfo = xtreamCodesApi.getSeriesInfo(series.seriesId)
                _uiState.update {
                    it.copy(
                        selectedSeriesInfo = seriesInfo,
                        selectedSeasonIndex = 0,
                        isLoadingDetail = false
                    )
                }
            } catch (e: Exception) {
                Log.e("SeriesViewModel", "Error loading series info", e)
                _uiState.update {
                    it.copy(
                        isLoadingDetail = false,
                        error = "Dizi bilgisi yüklenemedi: ${e.message}"
                    )
                }
            }
        }
    }

    fun clearSelectedSeries() {
        _uiState.update { it.copy(selectedSeriesInfo = null, selectedSeasonIndex = 0) }
    }

    fun selectSeason(index: Int) {
        _uiState.update { it.copy(selectedSeasonIndex = index) }
    }

    fun setSortOrder(order: SortOrder) {
        // State is not changed here; the new order arrives through the sortOrder collection in
        // init.
        appSettingsManager.setSortOrder(order)
    }

    private fun applyFilters() {
        val state = _uiState.value
        val filtered = if (state.selectedCategoryId == RECENTLY_ADDED_ID) {
            // Read at filter time only, so a changed limit shows up on the next refilter.
            val limit = appSettingsManager.recentlyAddedLimit.value
            // Newest first by numeric series id, limited to the configured count
            val recent = state.seriesList
                .sortedByDescending { it.seriesId.toLongOrNull() ?: 0L }
                .take(limit)
            // Search runs after take, so with a limit of 50 it only matches within those 50
            // newest; sortOrder is ignored in this branch.
            if (state.searchQuery.isBlank()) recent
            else recent.filter { it.name.contains(state.searchQuery, ignoreCase = true) }
        } else {
            val base = state.seriesList.filter { series ->
                val matchesCategory = state.selectedCategoryId == null ||
                        series.categoryId == state.selectedCategoryId
                val matchesSearch = state.searchQuery.isBlank() ||
                        series.name.contains(state.searchQuery, ignoreCase = true)
                matchesCategory && matchesSearch
            }
            when (state.sortOrder) {
                // Lowercasing makes A-Z ordering case-insensitive.
                SortOrder.A_Z -> base.sortedBy { it.name.lowercase() }
                SortOrder.Z_A -> base.sortedByDescending { it.name.lowercase() }
                // Non-numeric ids count as 0 and sink to the end, keeping their relative order
                // because the sort is stable.
                SortOrder.LAST_ADDED -> base.sortedByDescending { it.seriesId.toLongOrNull() ?: 0L }
            }
        }
        _uiState.update { it.copy(filteredSeries = filtered) }
    }

    private fun buildCategoriesWithCount(
        categories: List<Category>,
        seriesList: List<Series>
    ): List<CategoryWithCount> {
        // Counts use exact categoryId equality; a category with no series gets 0, and series whose
        // category is absent are counted nowhere.
        return categories.map { cat ->
            CategoryWithCount(
                cat,
                seriesList.count { it.categoryId == cat.categoryId }
            )
        }
    }
}
