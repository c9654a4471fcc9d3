/*
 * Streams the active profile's favorites for the selected content type into uiState. On creation
 * it looks up the profile id, then starts loading. Tab changes and removals both restart the
 * stream through loadFavorites, which cancels the previous collection first.
 */
package com.alleren.iptv.ui.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alleren.iptv.domain.model.ContentType
import com.alleren.iptv.domain.repository.FavoritesRepository
import com.alleren.iptv.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val favoritesRepository: FavoritesRepository,
    private val profileRepository: ProfileRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(FavoritesUiState())
    val uiState: StateFlow<FavoritesUiState> = _uiState.asStateFlow()

    /**
     * Stays 0 until init's profile lookup returns, and stays 0 if there is no active profile.
     */
    private var profileId: Long = 0
    private var loadJob: Job? = null

    init {
        viewModelScope.launch {
            val profile = profileRepository.getActiveProfile()
            profileId = profile?.id ?: 0
            loadFavorites()
        }
    }

    fun selectTab(tab: ContentType) {
        // The state must change before loadFavorites runs, because loadFavorites reads selectedTab
        // from _uiState.value.
        _uiState.update { it.copy(selectedTab = tab) }
        loadFavorites()
    }

    fun removeFavorite(contentId: String) {
        viewModelScope.launch {
            favoritesRepository.removeFavorite(profileId, contentId)
            loadFavorites()
        }
    }

    private fun loadFavorites() {
        // Only the selected tab's query may keep updating the list.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // isLoading stays true until the flow's first emission, so a flow that never emits
            // leaves it true.
            _uiState.update { it.copy(isLoading = true) }
            favoritesRepository.getFavorites(profileId, _uiState.value.selectedTab).collect { list ->
                _uiState.update { it.copy(favorites = list, isLoading = false) }
            }
        }
    }
}
