/*
 * Holds the profile list and the profile screen's dialog, edit and selection state. The profiles
 * come from the repository as a shared StateFlow, while a separate MutableStateFlow holds UI state
 * that is changed only through copy updates. On creation, the ViewModel collects the profiles and
 * fetches account info for Xtream profiles. Changes go to the repository first, then reset their
 * dialog field, and deletes and edits are also mirrored to the remote playlist service by name and
 * type.
 */
package com.alleren.iptv.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alleren.iptv.data.api.XtreamCodesApiImpl
import com.alleren.iptv.data.api.Z5mpApiService
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.Profile
import com.alleren.iptv.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val xtreamCodesApi: Provider<XtreamCodesApiImpl>,
    private val z5mpApiService: Z5mpApiService
) : ViewModel() {

    /**
     * The init collector keeps this subscribed for the ViewModel's lifetime, so the value tracks
     * the repository; it is an empty list only until the first emission.
     */
    val profiles: StateFlow<List<Profile>> = profileRepository.getAllProfiles()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    init {
        // Load account info for Xtream profiles that have none yet
        viewModelScope.launch {
            // Runs on every emission; a failed load stores no entry, so that profile is tried
            // again on the next emission, and two emissions before a result arrives can start two
            // loads.
            profiles.collect { profileList ->
                profileList.forEach { profile ->
                    if (profile.connection is Connection.XtreamCodes &&
                        !_uiState.value.accountInfoMap.containsKey(profile.id)) {
                        loadAccountInfo(profile)
                    }
                }
            }
        }
    }

    private fun loadAccountInfo(profile: Profile) {
        // Non-Xtream profiles return without launching anything.
        val connection = profile.connection as? Connection.XtreamCodes ?: return
        viewModelScope.launch {
            // Any exception is dropped and leaves accountInfoMap unchanged.
            try {
                // A client of its own, so the shared one stays on the active profile
                val resp = xtreamCodesApi.get().authenticate(
                    connection.serverUrl,
                    connection.username,
                    connection.password
                )
                // Atomic update, so parallel loads don't overwrite each other; adding the pair
                // replaces any entry for the same id.
                _uiState.update {
                    it.copy(accountInfoMap = it.accountInfoMap + (profile.id to resp.userInfo))
                }
            } catch (e: Exception) { }
        }
    }

    fun selectProfile(profileId: Long) {
        viewModelScope.launch {
            // selectedProfileId is set only after the repository call returns normally.
            profileRepository.setActiveProfile(profileId)
            _uiState.update { it.copy(selectedProfileId = profileId) }
        }
    }

    fun deleteProfile(profileId: Long) {
        viewModelScope.launch {
            // Looked up before deleting, because the remote call needs the profile's name and
            // type.
            val profile = profiles.value.firstOrNull { it.id == profileId }
            profileRepository.deleteProfile(profileId)
            _uiState.update { it.copy(deletingProfile = null) }
            // Also remove the matching playlist from the remote service
            if (profile != null) {
                // Exhaustive over both Connection kinds, so adding a kind forces a choice here.
                val pType = when (profile.connection) {
                    is Connection.XtreamCodes -> "xtream"
                    is Connection.M3U -> "m3u"
                }
                // Runs after the local delete, so if it throws, the profile is already gone
                // locally.
                z5mpApiService.deletePlaylist(profile.name, pType)
            }
        }
    }

    fun createProfile(name: String, avatarColor: String, connection: Connection) {
        viewModelScope.launch {
            val profile = Profile(
                name = name,
                avatarColor = avatarColor,
                connection = connection
            )
            // The dialog closes only after the repository call returns.
            profileRepository.createProfile(profile)
            _uiState.update { it.copy(showCreateDialog = false) }
        }
    }

    fun updateProfile(profile: Profile) {
        viewModelScope.launch {
            // The old copy is read before the update replaces it in the flow.
            val old = profiles.value.firstOrNull { it.id == profile.id }
            profileRepository.updateProfile(profile)
            _uiState.update { it.copy(editingProfile = null) }
            // The server keeps playlists by name, so its copy is replaced under the new name
            if (old != null && (old.name != profile.name || old.connection != profile.connection)) {
                val conn = profile.connection
                val pType = if (conn is Connection.XtreamCodes) "xtream" else "m3u"
                z5mpApiService.deletePlaylist(old.name, pType)
                // Only the arguments of the connection's own kind are non-null: Xtream sends
                // server, user and password with a null url, and M3U sends only the url.
                z5mpApiService.savePlaylist(profile.name, pType, (conn as? Connection.XtreamCodes)?.serverUrl,
                    (conn as? Connection.XtreamCodes)?.username, (conn as? Connection.XtreamCodes)?.password, (conn as? Connection.M3U)?.url)
            }
        }
    }

    fun showCreateDialog() {
        _uiState.update { it.copy(showCreateDialog = true) }
    }

    fun dismissCreateDialog() {
        _uiState.update { it.copy(showCreateDialog = false) }
    }

    fun startEditing(profile: Profile) {
        _uiState.update { it.copy(editingProfile = profile) }
    }

    /**
     * Passing null closes the confirmation; deleteProfile also clears it.
     */
    fun showDeleteConfirmation(profile: Profile?) {
        _uiState.update { it.copy(deletingProfile = profile) }
    }

    fun cancelEditing() {
        _uiState.update { it.copy(editingProfile = null) }
    }

    fun clearSelectedProfile() {
        _uiState.update { it.copy(selectedProfileId = null) }
    }
}
