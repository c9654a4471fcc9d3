/*
 * Backs the settings screen with one immutable SettingsUiState held in a state flow. Stored
 * preferences, device mode and sleep timer values reach that state through long-running
 * collectors, while the setters only write to the managers and let those collectors echo the new
 * values back. The parental PIN dialog lives entirely in this state, and the PIN goes to the
 * parental control manager only after it passes validation. The web account flow logs in,
 * registers or logs out through the API service and keeps the saved token in step with the state.
 * After a login it merges local profiles with the server's playlists in both directions.
 */
package com.alleren.iptv.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alleren.iptv.data.api.Z5mpApiService
import com.alleren.iptv.domain.model.AspectRatio
import com.alleren.iptv.domain.model.BufferSize
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.DeviceMode
import com.alleren.iptv.domain.model.PlayerType
import com.alleren.iptv.domain.model.Profile
import com.alleren.iptv.domain.model.TimeFormat
import com.alleren.iptv.domain.model.UIScale
import com.alleren.iptv.domain.repository.AppSettingsManager
import com.alleren.iptv.domain.repository.DeviceModeManager
import com.alleren.iptv.domain.repository.ParentalControlManager
import com.alleren.iptv.domain.repository.ProfileRepository
import com.alleren.iptv.domain.repository.SleepTimerManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies all six dependencies. The view model keeps no state of its own beyond the ui state
 * flow, so every screen change goes through _uiState.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val appSettingsManager: AppSettingsManager,
    private val parentalControlManager: ParentalControlManager,
    private val sleepTimerManager: SleepTimerManager,
    private val deviceModeManager: DeviceModeManager,
    private val profileRepository: ProfileRepository,
    private val z5mpApiService: Z5mpApiService
) : ViewModel() {

    /**
     * Every write uses update with copy, which replaces the whole state atomically. The many
     * collectors therefore never overwrite one another's fields.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    /**
     * Read-only view handed to the UI.
     */
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * Presets load in a coroutine, then the collectors start. checkSavedSession then marks a saved
     * login before init returns, so the UI's first read already reflects a stored session.
     */
    init {
        viewModelScope.launch {
            // Read once and not observed, so the presets in state do not follow later changes in
            // the manager.
            _uiState.update { it.copy(userAgentPresets = appSettingsManager.getPresetUserAgents()) }
        }
        collectSettings()
        checkSavedSession()
    }

    /**
     * Restores a saved login in two steps. The state is first marked logged in from the locally
     * stored token and email. Only afterwards is the token confirmed with the server in the
     * background, so the screen can briefly show an account that the server then rejects.
     */
    private fun checkSavedSession() {
        val token = z5mpApiService.getSavedUserToken()
        val email = z5mpApiService.getSavedUserEmail()
        // Both values must be non-empty. A token without an email, or an email without a token,
        // leaves the state logged out and the saved values untouched.
        if (!token.isNullOrEmpty() && !email.isNullOrEmpty()) {
            _uiState.update {
                it.copy(
                    isLoggedIn = true,
                    userEmail = email,
                    userToken = token
                )
            }
            // Verify session is still valid
            viewModelScope.launch {
                // userDisplayName is never read from local storage; it only comes from this check
                // or from a login.
                val result = z5mpApiService.checkUserSession(token)
                if (result.success) {
                    _uiState.update { it.copy(userDisplayName = result.displayName) }
                } else {
                    // Session rejected by the server
                    z5mpApiService.clearUserSession()
                    // Clears the saved values and the state together, so the next start does not
                    // retry the rejected token.
                    _uiState.update {
                        it.copy(isLoggedIn = false, userEmail = "", userToken = "")
                    }
                }
            }
        }
    }

    /**
     * Each flow gets its own coroutine because collect suspends for as long as its flow keeps
     * emitting. Collecting them one after another in a single coroutine would stall at the first
     * flow. All collectors end when viewModelScope is cancelled.
     */
    private fun collectSettings() {
        viewModelScope.launch {
            appSettingsManager.recentlyWatchedLimit.collect { limit ->
                _uiState.update { it.copy(recentlyWatchedLimit = limit) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.recentlyAddedLimit.collect { limit ->
                _uiState.update { it.copy(recentlyAddedLimit = limit) }
            }
        }
        viewModelScope.launch {
            deviceModeManager.currentMode.collect { mode ->
                _uiState.update { it.copy(deviceMode = mode) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.uiScale.collect { scale ->
                _uiState.update { it.copy(uiScale = scale) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.appLanguage.collect { lang ->
                _uiState.update { it.copy(appLanguage = lang) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.userAgent.collect { ua ->
                _uiState.update { it.copy(userAgent = ua) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.useHardwareDecoder.collect { hw ->
                _uiState.update { it.copy(useHardwareDecoder = hw) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.bufferSize.collect { bs ->
                _uiState.update { it.copy(bufferSize = bs) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.playbackSpeed.collect { speed ->
                _uiState.update { it.copy(playbackSpeed = speed) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.aspectRatio.collect { ar ->
                _uiState.update { it.copy(aspectRatio = ar) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.subtitleFontSize.collect { fs ->
                _uiState.update { it.copy(subtitleFontSize = fs) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.subtitleColor.collect { c ->
                _uiState.update { it.copy(subtitleColor = c) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.subtitleBackground.collect { bg ->
                _uiState.update { it.copy(subtitleBackground = bg) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.audioPassthrough.collect { ap ->
                _uiState.update { it.copy(audioPassthrough = ap) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.playerType.collect { pt ->
                _uiState.update { it.copy(playerType = pt) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.epgTimeFormat.collect { tf ->
                _uiState.update { it.copy(epgTimeFormat = tf) }
            }
        }
        viewModelScope.launch {
            appSettingsManager.useNtpTime.collect { ntp ->
                _uiState.update { it.copy(useNtpTime = ntp) }
            }
        }
        // The two sleep timer fields come from separate flows. For a moment, sleepTimerActive and
        // sleepTimerRemaining can reflect different emissions.
        viewModelScope.launch {
            sleepTimerManager.isActive.collect { active ->
                _uiState.update { it.copy(sleepTimerActive = active) }
            }
        }
        viewModelScope.launch {
            sleepTimerManager.remainingTime.collect { remaining ->
                _uiState.update { it.copy(sleepTimerRemaining = remaining) }
            }
        }
    }

    /**
     * These setters return whatever the managers return and never touch _uiState. A new value
     * appears on screen only when the matching flow in collectSettings emits it.
     */
    fun setRecentlyWatchedLimit(limit: Int) = appSettingsManager.setRecentlyWatchedLimit(limit)
    fun setRecentlyAddedLimit(limit: Int) = appSettingsManager.setRecentlyAddedLimit(limit)
    /**
     * Device mode is written through its own manager and read back through currentMode.
     */
    fun setDeviceMode(mode: DeviceMode) = deviceModeManager.setMode(mode)
    fun setUIScale(scale: UIScale) = appSettingsManager.setUIScale(scale)
    fun setAppLanguage(langCode: String) = appSettingsManager.setAppLanguage(langCode)
    fun setUserAgent(agent: String) = appSettingsManager.setUserAgent(agent)
    fun setHardwareDecoder(enabled: Boolean) = appSettingsManager.setUseHardwareDecoder(enabled)
    fun setBufferSize(size: BufferSize) = appSettingsManager.setBufferSize(size)
    fun setPlaybackSpeed(speed: Float) = appSettingsManager.setPlaybackSpeed(speed)
    fun setAspectRatio(ratio: AspectRatio) = appSettingsManager.setAspectRatio(ratio)
    fun setSubtitleFontSize(size: Int) = appSettingsManager.setSubtitleFontSize(size)
    fun setSubtitleColor(color: Int) = appSettingsManager.setSubtitleColor(color)
    fun setSubtitleBackground(color: Int) = appSettingsManager.setSubtitleBackground(color)
    fun setAudioPassthrough(enabled: Boolean) = appSettingsManager.setAudioPassthrough(enabled)
    fun setPlayerType(type: PlayerType) = appSettingsManager.setPlayerType(type)
    fun setEpgTimeFormat(format: TimeFormat) = appSettingsManager.setEpgTimeFormat(format)
    fun setUseNtpTime(enabled: Boolean) = appSettingsManager.setUseNtpTime(enabled)

    /**
     * Both calls only forward to the sleep timer manager. The screen follows its isActive and
     * remainingTime flows.
     */
    fun startSleepTimer(minutes: Int) = sleepTimerManager.start(minutes)
    fun cancelSleepTimer() = sleepTimerManager.cancel()

    /**
     * Opening and closing both reset the input and the error, so the dialog never shows a PIN or a
     * message left from an earlier attempt.
     */
    fun showPinDialog() {
        _uiState.update { it.copy(pinDialogVisible = true, pinInput = "", pinError = null) }
    }

    fun dismissPinDialog() {
        _uiState.update { it.copy(pinDialogVisible = false, pinInput = "", pinError = null) }
    }

    /**
     * Every edit clears the error, so the message disappears as soon as the user types again.
     */
    fun setPinInput(pin: String) {
        _uiState.update { it.copy(pinInput = pin, pinError = null) }
    }

    /**
     * Takes the PIN from state rather than a parameter, so setPinInput must already hold the typed
     * value.
     */
    fun savePin() {
        val pin = _uiState.value.pinInput
        // Requires exactly four characters, each a digit. "0427" passes, while "427", "04275" and
        // "04a7" fail. Char.isDigit also accepts digits from non-Latin scripts.
        if (pin.length == 4 && pin.all { it.isDigit() }) {
            viewModelScope.launch {
                parentalControlManager.setPin(pin)
                _uiState.update {
                    // pinSet turns true only after setPin returns. The dialog closes and the
                    // typed PIN is cleared.
                    it.copy(pinDialogVisible = false, pinSet = true, pinInput = "")
                }
            }
        } else {
            // On failure the dialog stays open and the typed input is kept; only the error text is
            // set.
            _uiState.update { it.copy(pinError = "PIN 4 haneli olmalıdır") }
        }
    }

    // === Web Account ===

    fun accountLogin(email: String, password: String) {
        viewModelScope.launch {
            // Clears any earlier error before the request. Both result branches reset
            // accountLoading.
            _uiState.update { it.copy(accountLoading = true, accountError = null) }
            // The branch is chosen by result.success. On success the token is stored before the
            // state changes.
            val result = z5mpApiService.userLogin(email, password)
            if (result.success) {
                // Stores the pair that checkSavedSession reads back on the next start.
                z5mpApiService.saveUserToken(result.token, result.email)
                _uiState.update {
                    it.copy(
                        isLoggedIn = true,
                        userEmail = result.email,
                        userDisplayName = result.displayName,
                        userToken = result.token,
                        accountLoading = false
                    )
                }
                // Sync web playlists with local profiles
                syncUserPlaylists(result.token)
            } else {
                // The state stays logged out. result.error remains shown until clearAccountError
                // or the next attempt clears it.
                _uiState.update { it.copy(accountLoading = false, accountError = result.error) }
            }
        }
    }

    /**
     * Follows the same steps as login, but sets no display name and runs no playlist sync. Local
     * profiles reach the server only on a later login.
     */
    fun accountRegister(email: String, password: String, displayName: String = "") {
        viewModelScope.launch {
            _uiState.update { it.copy(accountLoading = true, accountError = null) }
            val result = z5mpApiService.userRegister(email, password, displayName)
            if (result.success) {
                z5mpApiService.saveUserToken(result.token, result.email)
                _uiState.update {
                    it.copy(
                        isLoggedIn = true,
                        userEmail = result.email,
                        userToken = result.token,
                        accountLoading = false
                    )
                }
            } else {
                _uiState.update { it.copy(accountLoading = false, accountError = result.error) }
            }
        }
    }

    fun accountLogout() {
        viewModelScope.launch {
            val token = _uiState.value.userToken
            // An empty token skips the server call. The local session, the profiles and the state
            // are still cleared.
            if (token.isNotEmpty()) {
                z5mpApiService.userLogout(token)
            }
            // Runs whether or not the server logout call succeeded.
            z5mpApiService.clearUserSession()
            // Remove all local profiles on logout
            val profiles = profileRepository.getAllProfiles().first()
            // Takes one snapshot with first() and deletes each profile in it by id. A profile
            // created after the snapshot is not deleted.
            profiles.forEach { profileRepository.deleteProfile(it.id) }
            // Unlike the rejected-session branch in checkSavedSession, this also resets
            // userDisplayName to null.
            _uiState.update {
                it.copy(isLoggedIn = false, userEmail = "", userDisplayName = null, userToken = "")
            }
        }
    }

    /**
     * Lets the UI dismiss an error message without starting a new request.
     */
    fun clearAccountError() {
        _uiState.update { it.copy(accountError = null) }
    }

    /**
     * Runs a two-way merge after login. Every local profile is sent to the server first, then any
     * server playlist with no local match becomes a new profile. An exception stops the sync
     * silently, and whatever was already sent or created stays in place.
     */
    private suspend fun syncUserPlaylists(token: String) {
        try {
            // First push all local profiles to the server
            val localProfiles = profileRepository.getAllProfiles().first()
            for (local in localProfiles) {
                // The when has no else branch, so every Connection subtype needs a type string
                // here. The same "xtream" and "m3u" strings are what the matching step below
                // compares against.
                val type = when (local.connection) {
                    is Connection.XtreamCodes -> "xtream"
                    is Connection.M3U -> "m3u"
                }
                // Every local profile is sent, whether or not the server already has it. Only the
                // fields for its own type are filled: an Xtream profile sends serverUrl, username
                // and password with m3uUrl as null, and an M3U profile sends only m3uUrl.
                z5mpApiService.savePlaylist(
                    playlistName = local.name,
                    playlistType = type,
                    serverUrl = (local.connection as? Connection.XtreamCodes)?.serverUrl,
                    username = (local.connection as? Connection.XtreamCodes)?.username,
                    password = (local.connection as? Connection.XtreamCodes)?.password,
                    m3uUrl = (local.connection as? Connection.M3U)?.url
                )
            }

            // Then fetch server playlists that might not be local
            val webPlaylists = z5mpApiService.getUserPlaylists(token)
            // Local profiles are read again here instead of reusing localProfiles, so the match
            // uses the repository's current contents.
            val updatedLocalProfiles = profileRepository.getAllProfiles().first()
            for (wp in webPlaylists) {
                // Xtream entries match on type, server URL and username, ignoring the password.
                // M3U entries match on type and URL. A null server field counts as "", so a web
                // Xtream entry with no serverUrl and no username matches a local one whose
                // serverUrl and username are both "". An entry whose type is neither string
                // matches nothing.
                val exists = updatedLocalProfiles.any { lp ->
                    when (val conn = lp.connection) {
                        is Connection.XtreamCodes -> wp.playlistType == "xtream" && conn.serverUrl == (wp.serverUrl ?: "") && conn.username == (wp.username ?: "")
                        is Connection.M3U -> wp.playlistType == "m3u" && conn.url == (wp.m3uUrl ?: "")
                    }
                }
                if (!exists) {
                    // Any type other than "xtream" becomes an M3U profile. Missing server fields
                    // become "".
                    val profile = if (wp.playlistType == "xtream") {
                        // The avatar colour is picked at random, from five values for Xtream and
                        // three for M3U.
                        Profile(
                            name = wp.playlistName,
                            avatarColor = listOf("#E31937", "#1E88E5", "#43A047", "#FB8C00", "#8E24AA").random(),
                            connection = Connection.XtreamCodes(
                                serverUrl = wp.serverUrl ?: "",
                                username = wp.username ?: "",
                                password = wp.password ?: ""
                            )
                        )
                    } else {
                        Profile(
                            name = wp.playlistName,
                            avatarColor = listOf("#E31937", "#1E88E5", "#43A047").random(),
                            connection = Connection.M3U(url = wp.m3uUrl ?: "")
                        )
                    }
                    // New profiles are not added to updatedLocalProfiles. If the server returns
                    // two identical entries with no local match, both are created.
                    profileRepository.createProfile(profile)
                }
            }
        } catch (e: Exception) {
            // Sync failures are ignored
        }
    }
}
