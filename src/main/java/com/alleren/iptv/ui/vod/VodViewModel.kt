/*
 * Holds the state of the movie screen and derives the visible movie list from it. loadData reads
 * the active profile's Xtream Codes credentials, fetches every category and stream, and stores
 * them with per-category counts. applyFilters then rebuilds filteredStreams from the selected
 * category, the search query and the sort order. Category, search and sort-order changes each
 * update the state first and then rerun applyFilters, so filtering always reads the latest values.
 * buildStreamUrl uses the credentials captured by loadData, and fetchVodDetails merges details
 * only into a movie that is still selected.
 */
package com.alleren.iptv.ui.vod

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alleren.iptv.data.api.XtreamCodesApi
import com.alleren.iptv.domain.model.Category
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.SortOrder
import com.alleren.iptv.domain.model.VodStream
import com.alleren.iptv.domain.repository.AppSettingsManager
import com.alleren.iptv.domain.repository.ProfileRepository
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
class VodViewModel @Inject constructor(
    private val xtreamCodesApi: XtreamCodesApi,
    private val profileRepository: ProfileRepository,
    private val appSettingsManager: AppSettingsManager
) : ViewModel() {

    companion object {
        /**
         * Pseudo category id: when selected, applyFilters shows the newest streams instead of
         * matching categoryId, and selectCategory gives it no category name.
         */
        const val RECENTLY_ADDED_ID = "__recently_added__"
    }

    private val _uiState = MutableStateFlow(VodUiState())
    val uiState: StateFlow<VodUiState> = _uiState.asStateFlow()

    /**
     * Set by loadData only when the active profile has an Xtream Codes connection; otherwise they
     * keep their previous values.
     */
    private var serverUrl = ""
    private var username = ""
    private var password = ""

    init {
        loadData()
        // Each emitted sort order is written into the state and triggers a refilter; setSortOrder
        // only persists the order, so the list is re-sorted through this collector.
        appSettingsManager.sortOrder.onEach { sortOrder ->
            _uiState.update { it.copy(sortOrder = sortOrder) }
            applyFilters()
        }.launchIn(viewModelScope)
    }

    fun loadData() {
        viewModelScope.launch {
            // Clearing error before the requests lets a retry hide the previous failure.
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                val credentials = profileRepository.getActiveProfile()?.connection
                if (credentials is Connection.XtreamCodes) {
                    serverUrl = credentials.serverUrl
                    username = credentials.username
                    password = credentials.password
                }

                val categories = xtreamCodesApi.getVodCategories()
                // All streams are fetched at once, and category filtering then happens locally in
                // applyFilters.
                val streams = xtreamCodesApi.getVodStreams(null)

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        categories = categories,
                        vodStreams = streams,
                        filteredStreams = streams,
                        categoriesWithCount = buildCategoriesWithCount(categories, streams)
                    )
                }
                // filteredStreams briefly holds the unfiltered list; this call replaces it with
                // the list for the current category, query and sort order.
                applyFilters()
            } catch (e: Exception) {
                // Any exception, including one from reading the profile, ends loading and shows
                // its message, or a fixed fallback text when the message is null.
                _uiState.update { it.copy(isLoading = false, error = e.message ?: "Filmler yüklenemedi") }
            }
        }
    }

    /**
     * With no container extension, mp4 is used: serverUrl "host:80", username "u", password "p"
     * and streamId 42 give "host:80/movie/u/p/42.mp4".
     */
    fun buildStreamUrl(vod: VodStream): String {
        val ext = vod.containerExtension ?: "mp4"
        return "${serverUrl}/movie/${username}/${password}/${vod.streamId}.$ext"
    }

    fun selectCategory(categoryId: String?) {
        // The name is null for no selection, for the recently added entry, and for an id that
        // matches no loaded category.
        val categoryName = categoryId?.let { id ->
            if (id == RECENTLY_ADDED_ID) null
            else _uiState.value.categories.firstOrNull { it.categoryId == id }?.categoryName
        }
        _uiState.update {
            it.copy(
                selectedCategoryId = categoryId,
                selectedCategoryName = categoryName
            )
        }
        applyFilters()
    }

    fun setSearchQuery(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
        applyFilters()
    }

    fun selectVod(vod: VodStream?) {
        _uiState.update { it.copy(selectedVod = vod) }
    }

    fun setSortOrder(order: SortOrder) {
        appSettingsManager.setSortOrder(order)
    }

    fun fetchVodDetails(vodId: String) {
        viewModelScope.launch {
            try {
                // A null reply ends the coroutine without changing the state.
                val details = xtreamCodesApi.getVodInfo(vodId) ?: return@launch
                val current = _uiState.value.selectedVod
                // If nothing, or another VOD, is selected when the reply arrives, the details are
                // dropped. Fields the reply leaves null keep their current values.
                if (current != null && current.streamId == vodId) {
                    // Update the selected VOD with detailed info
                    _uiState.update { state ->
                        state.copy(
                            selectedVod = current.copy(
                                plot = details.plot ?: current.plot,
                                cast = details.cast ?: current.cast,
                                director = details.director ?: current.director,
                                genre = details.genre ?: current.genre,
                                year = details.year ?: current.year,
                                duration = details.duration ?: current.duration,
                                rating = details.rating ?: current.rating
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged, and the selected movie keeps its current fields.
                android.util.Log.e("VodViewModel", "Error fetching VOD details", e)
            }
        }
    }

    private fun applyFilters() {
        val s = _uiState.value
        val filtered = when {
            s.selectedCategoryId == RECENTLY_ADDED_ID -> {
                // The limit is read when filtering runs, so a change to it alone does not refresh
                // the list.
                val limit = appSettingsManager.recentlyAddedLimit.value
                // Newest means the highest numeric streamId, and non-numeric ids count as 0: ids
                // "12", "7" and "x" sort as 12, 7, x. The search runs after take, so it narrows
                // the newest N rather than finding N matches, and the chosen sort order is ignored
                // here.
                val recent = s.vodStreams
                    .sortedByDescending { it.streamId.toLongOrNull() ?: 0L }
                    .take(limit)
                if (s.searchQuery.isBlank()) recent
                else recent.filter { it.name.contains(s.searchQuery, ignoreCase = true) }
            }
            else -> {
                s.vodStreams.filter { vod ->
                    val matchesCategory = s.selectedCategoryId == null || vod.categoryId == s.selectedCategoryId
                    val matchesSearch = s.searchQuery.isBlank() || vod.name.contains(s.searchQuery, ignoreCase = true)
                    matchesCategory && matchesSearch
                }.let { list ->
                    when (s.sortOrder) {
                        // Names are compared in lowercase, so "apple" and "Banana" sort
                        // alphabetically regardless of case.
                        SortOrder.A_Z -> list.sortedBy { it.name.lowercase() }
                        SortOrder.Z_A -> list.sortedByDescending { it.name.lowercase() }
                        // Uses the same numeric streamId ordering as the recently added branch.
                        SortOrder.LAST_ADDED -> list.sortedByDescending { it.streamId.toLongOrNull() ?: 0L }
                    }
                }
            }
        }
        _uiState.update { it.copy(filteredStreams = filtered) }
    }

    private fun buildCategoriesWithCount(
        categories: List<Category>,
        streams: List<VodStream>
    ): List<CategoryWithCount> {
        // Streams whose categoryId matches no loaded category are counted nowhere.
        return categories.map { cat ->
            CategoryWithCount(cat, streams.count { it.categoryId == cat.categoryId })
        }
    }
}
