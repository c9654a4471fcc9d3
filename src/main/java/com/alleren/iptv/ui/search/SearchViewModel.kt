package com.alleren.iptv.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alleren.iptv.domain.model.SearchResults
import com.alleren.iptv.domain.repository.ProfileRepository
import com.alleren.iptv.domain.repository.SearchRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** results is null until a search has run; the history is the active profile's. */
data class SearchUiState(
    val query: String = "",
    val isLoading: Boolean = false,
    val results: SearchResults? = null,
    val error: String? = null,
)

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
    private val profileRepository: ProfileRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    private suspend fun activeProfileId() = profileRepository.getActiveProfile()?.id ?: 0L

    val history: StateFlow<List<String>> = flow { emit(activeProfileId()) }
        .flatMapLatest { searchRepository.getSearchHistory(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun onQueryChange(query: String) {
        _uiState.value = _uiState.value.copy(query = query)
    }

    fun search(query: String = _uiState.value.query) {
        _uiState.value = _uiState.value.copy(query = query, isLoading = true, error = null)
        viewModelScope.launch {
            _uiState.value = try {
                val results = searchRepository.search(query, activeProfileId())
                _uiState.value.copy(isLoading = false, results = results.takeIf { query.isNotBlank() })
            } catch (e: Exception) {
                _uiState.value.copy(isLoading = false, error = e.message)
            }
        }
    }

    fun clearHistory() {
        viewModelScope.launch { searchRepository.clearHistory(activeProfileId()) }
    }
}
