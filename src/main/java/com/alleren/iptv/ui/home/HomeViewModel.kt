/*
 * Loads the home screen data for the active profile and exposes it as a single StateFlow. loadData
 * first writes the profile's id, name and color into the state. It then starts three child
 * collectors, for recently watched items, recent live channels and live favorites, and each one
 * merges its emissions into the same state. Calling loadData again cancels the previous job and
 * its collectors. logout clears the active profile before running the callback.
 */
package com.alleren.iptv.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alleren.iptv.domain.model.ContentType
import com.alleren.iptv.domain.repository.AppSettingsManager
import com.alleren.iptv.domain.repository.FavoritesRepository
import com.alleren.iptv.domain.repository.ProfileRepository
import com.alleren.iptv.domain.repository.RecentlyWatchedRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val recentlyWatchedRepository: RecentlyWatchedRepository,
    private val favoritesRepository: FavoritesRepository,
    private val appSettingsManager: AppSettingsManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /** The running load; a new load cancels it, and its collectors with it. */
    private var loadJob: Job? = null

    init {
        // Loading starts as soon as the view model is created, so the screen gets data without an
        // explicit call.
        loadData()
    }

    fun loadData() {
        // Cancelling first stops the previous load's collectors from writing stale lists over the
        // new ones.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }

            try {
                val profile = profileRepository.getActiveProfile()
                // With no active profile, id 0 and an empty name are used, and the queries below
                // still run for id 0.
                val profileId = profile?.id ?: 0L
                val profileName = profile?.name ?: ""
                val avatarColor = profile?.avatarColor ?: "#7B2FBE"

                _uiState.update {
                    it.copy(
                        profileId = profileId,
                        activeProfileName = profileName,
                        activeProfileColor = avatarColor
                    )
                }

                // Recently watched
                launch {
                    // The limit is read once per load, so a later change to the setting applies
                    // only after loadData runs again.
                    val limit = appSettingsManager.recentlyWatchedLimit.value
                    recentlyWatchedRepository.getRecentlyWatched(profileId, limit).collect { items ->
                        _uiState.update { it.copy(recentlyWatched = items, isLoading = false) }
                    }
                }

                // This collector leaves isLoading alone, so loading ends only when recently
                // watched items or favorites emit.
                launch {
                    recentlyWatchedRepository.getRecentLiveChannels(profileId).collect { items ->
                        _uiState.update { it.copy(recentLiveChannels = items) }
                    }
                }

                // Favorites
                launch {
                    favoritesRepository.getFavorites(profileId, ContentType.LIVE).collect { favs ->
                        _uiState.update { it.copy(favorites = favs, isLoading = false) }
                    }
                }
            } catch (e: Exception) {
                // The catch covers only code that runs before the launches return; errors inside a
                // collector go through the coroutine job instead.
                _uiState.update { it.copy(isLoading = false, error = e.message ?: "Veri yüklenemedi") }
            }
        }
    }

    fun logout(onLoggedOut: () -> Unit) {
        viewModelScope.launch {
            profileRepository.clearActiveProfile()
            // This runs only after clearActiveProfile completes, so the callback sees no active
            // profile.
            onLoggedOut()
        }
    }
}
