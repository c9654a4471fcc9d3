/*
 * Drives the login screen through a single LoginUiState flow that the UI observes. Each login path
 * (Xtream Codes, M3U, saving a profile, picking a saved profile, QR polling, account login)
 * launches a coroutine in viewModelScope. That coroutine sets a loading flag, calls the APIs and
 * ProfileRepository, and then writes either isAuthenticated or an error back into the state. On
 * creation it starts collecting saved profiles, then syncs with the web playlists before trying to
 * log in again with the active profile. A profile is made active through setActiveProfile before
 * the state is marked authenticated, so an active profile exists by the time isAuthenticated turns
 * true.
 */
package com.alleren.iptv.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alleren.iptv.data.api.XtreamCodesApi
import com.alleren.iptv.data.api.XtreamCodesApiImpl
import com.alleren.iptv.data.api.Z5mpApiService
import com.alleren.iptv.data.parser.M3UParser
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.Profile
import com.alleren.iptv.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * accountInfoApi is injected as a Provider, and loadSavedProfiles calls get() for each lookup
 * instead of using xtreamCodesApi, so those lookups go through provided instances while
 * xtreamCodesApi serves the profile being connected.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val xtreamCodesApi: XtreamCodesApi,
    private val profileRepository: ProfileRepository,
    private val m3uParser: M3UParser,
    private val z5mpApiService: Z5mpApiService,
    private val accountInfoApi: Provider<XtreamCodesApiImpl>
) : ViewModel() {

    /**
     * All writes go through update, which retries its copy until no other writer has changed the
     * value in between, so coroutines running at once (account lookups, polling, a login) do not
     * drop each other's fields.
     */
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * Kept so startQrPolling can refuse to start a second loop and stopQrPolling can cancel the
     * running one; null before the first start and after a stop.
     */
    private var qrPollingJob: Job? = null

    /**
     * Both calls only launch coroutines, so construction returns at once; the profile list and the
     * auto-login result reach the UI later through uiState.
     */
    init {
        loadSavedProfiles()
        checkAutoLogin()
    }

    /**
     * Both error fields are cleared so a message from one tab does not show on another; leaving
     * the QR tab cancels polling, while choosing the QR tab does not start it.
     */
    fun setTab(tab: ConnectionTab) {
        _uiState.update { it.copy(selectedTab = tab, loginError = null, error = null) }
        if (tab != ConnectionTab.QR_LOAD) {
            stopQrPolling()
        }
    }

    /**
     * Read from z5mpApiService on every access; nothing is cached here.
     */
    val androidId: String get() = z5mpApiService.getAndroidId()

    fun clearError() {
        _uiState.update { it.copy(error = null, loginError = null) }
    }

    /**
     * Marks the auto-login check as done but unauthenticated, so the login screen stays shown even
     * when an active profile exists.
     */
    fun clearAutoLogin() {
        _uiState.update { it.copy(isAuthenticated = false, autoLoginChecked = true) }
    }

    /**
     * Authenticates first; the profile is stored and made active only after that call returns, and
     * any exception from either step ends in ConnectionError with nothing marked authenticated.
     */
    fun login(serverUrl: String, username: String, password: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, loginError = null, error = null) }

            try {
                xtreamCodesApi.authenticate(serverUrl.trimEnd('/'), username, password)
                // The username doubles as the profile name, used only when no stored profile
                // already has this connection.
                activateConnection(username, Connection.XtreamCodes(serverUrl.trimEnd('/'), username, password))

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        userTriggeredAuth = true,
                        isAuthenticated = true
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        loginError = LoginError.ConnectionError
                    )
                }
            }
        }
    }

    fun loginM3U(m3uUrl: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, loginError = null, error = null) }

            try {
                if (!m3uUrl.startsWith("http://") && !m3uUrl.startsWith("https://")) {
                    throw IllegalArgumentException("Invalid URL format")
                }
                // The playlist is fetched and parsed before anything is stored, so an unreachable
                // or empty list leaves the repository unchanged and ends in M3UConnectionError.
                loadM3U(m3uUrl)
                activateConnection("M3U Profil", Connection.M3U(url = m3uUrl))
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        userTriggeredAuth = true,
                        isAuthenticated = true
                    )
                }
            } catch (e: IllegalArgumentException) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        loginError = LoginError.InvalidUrlFormat
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        loginError = LoginError.M3UConnectionError
                    )
                }
            }
        }
    }

    /**
     * Unlike login, this path calls createProfile on every successful authentication, even when a
     * profile with the same connection already exists.
     */
    fun saveAndConnect(profileName: String, serverUrl: String, username: String, password: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, loginError = null, error = null) }

            try {
                // Try to authenticate first
                xtreamCodesApi.authenticate(serverUrl.trimEnd('/'), username, password)

                // Create and save profile
                val name = profileName.ifBlank { username }
                // A blank name such as "  " falls back to the username on the line above.
                val color = generateAvatarColor()
                val connection = Connection.XtreamCodes(
                    serverUrl = serverUrl.trimEnd('/'),
                    username = username,
                    password = password
                )
                val profile = Profile(name = name, avatarColor = color, connection = connection)

                // createProfile returns the new id, which is passed straight to setActiveProfile.
                val profileId = profileRepository.createProfile(profile)
                profileRepository.setActiveProfile(profileId)

                // The upload runs in its own coroutine, so the state below is marked authenticated
                // without waiting for savePlaylist to finish.
                viewModelScope.launch {
                    z5mpApiService.savePlaylist(
                        playlistName = profile.name,
                        playlistType = "xtream",
                        serverUrl = serverUrl.trimEnd('/'),
                        username = username,
                        password = password
                    )
                }

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        userTriggeredAuth = true,
                        isAuthenticated = true
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        loginError = LoginError.ConnectionError
                    )
                }
            }
        }
    }

    /**
     * Mirrors saveAndConnect for M3U links: the format check and loadM3U both run before a profile
     * is created, and a blank name becomes "M3U Profil".
     */
    fun saveAndConnectM3U(profileName: String, m3uUrl: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, loginError = null, error = null) }

            try {
                // Validate URL format
                if (!m3uUrl.startsWith("http://") && !m3uUrl.startsWith("https://")) {
                    throw IllegalArgumentException("Invalid URL format")
                }
                loadM3U(m3uUrl)

                // Create and save profile
                val name = profileName.ifBlank { "M3U Profil" }
                val color = generateAvatarColor()
                val connection = Connection.M3U(url = m3uUrl)
                val profile = Profile(name = name, avatarColor = color, connection = connection)

                val profileId = profileRepository.createProfile(profile)
                profileRepository.setActiveProfile(profileId)

                // Same detached upload as in saveAndConnect, sending only the link with type
                // "m3u".
                viewModelScope.launch {
                    z5mpApiService.savePlaylist(
                        playlistName = profile.name,
                        playlistType = "m3u",
                        m3uUrl = m3uUrl
                    )
                }

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        userTriggeredAuth = true,
                        isAuthenticated = true
                    )
                }
            } catch (e: IllegalArgumentException) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        loginError = LoginError.InvalidUrlFormat
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        loginError = LoginError.M3UConnectionError
                    )
                }
            }
        }
    }

    /**
     * The profile is made active before the connection attempt, so if authenticateProfile throws
     * it stays active while loginError shows ConnectionError. For an M3U profile
     * authenticateProfile does nothing, so selection succeeds without any network call.
     */
    fun selectProfile(profile: Profile) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, loginError = null, error = null) }

            try {
                // Set as active
                profileRepository.setActiveProfile(profile.id)

                // Try to authenticate/connect
                authenticateProfile(profile)

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        userTriggeredAuth = true,
                        isAuthenticated = true
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        loginError = LoginError.ConnectionError
                    )
                }
            }
        }
    }

    // QR Load methods

    /**
     * Start polling for QR playlist data on the server.
     * We poll until data arrives.
     */
    fun startQrPolling() {
        // A second call while a loop is running is ignored; a finished or cancelled job lets a new
        // loop start.
        if (qrPollingJob?.isActive == true) return

        qrPollingJob = viewModelScope.launch {
            // qrPlaylistFound is reset so a result from an earlier loop does not show as found.
            _uiState.update { it.copy(isQrPolling = true, qrPlaylistFound = false) }

            // The loop ends only through return@launch after a profile is stored, or through
            // cancellation from stopQrPolling, setTab or the end of viewModelScope.
            while (true) {
                try {
                    // A null result means nothing has arrived yet; with the 5000 ms delay below,
                    // data sent from the QR flow is picked up within about five seconds plus the
                    // request time.
                    val result = z5mpApiService.checkPlaylists()
                    if (result != null) {
                        // Data arrived
                        _uiState.update { it.copy(isQrPolling = false, qrPlaylistFound = true) }

                        // Create profile from the received data
                        val name = result.playlistName
                        val color = generateAvatarColor()
                        // Any playlistType other than "xtream" becomes an M3U connection, and
                        // missing fields become empty strings.
                        val connection = if (result.playlistType == "xtream") {
                            Connection.XtreamCodes(
                                serverUrl = result.serverUrl ?: "",
                                username = result.username ?: "",
                                password = result.password ?: ""
                            )
                        } else {
                            Connection.M3U(url = result.m3uUrl ?: "")
                        }
                        val profile = Profile(name = name, avatarColor = color, connection = connection)

                        // Authenticate
                        if (connection is Connection.XtreamCodes) {
                            // Only Xtream data is checked before it is stored; an M3U link is
                            // saved without being fetched. If this call throws, the profile below
                            // is not created and the catch block handles the failure.
                            xtreamCodesApi.authenticate(
                                connection.serverUrl,
                                connection.username,
                                connection.password
                            )
                        }

                        // Reached only after any authentication has succeeded, so a failed QR
                        // login stores no profile.
                        val profileId = profileRepository.createProfile(profile)
                        profileRepository.setActiveProfile(profileId)

                        _uiState.update {
                            it.copy(
                                userTriggeredAuth = true,
                                isAuthenticated = true
                            )
                        }
                        return@launch
                    }
                } catch (_: Exception) {
                    // Error, keep polling. A playlist that arrived but could not be logged in to
                    // shows as a connection error.
                    if (_uiState.value.qrPlaylistFound) {
                        // isQrPolling goes back to true because the loop continues. Errors thrown
                        // before any data arrived leave the state untouched, since qrPlaylistFound
                        // is still false then. loginError stays set until clearError, setTab or
                        // another attempt resets it.
                        _uiState.update { it.copy(isQrPolling = true, qrPlaylistFound = false, loginError = LoginError.ConnectionError) }
                    }
                }

                // Wait 5 seconds before next poll
                delay(5000)
            }
        }
    }

    /**
     * With no job running, only the isQrPolling flag is reset.
     */
    fun stopQrPolling() {
        qrPollingJob?.cancel()
        qrPollingJob = null
        _uiState.update { it.copy(isQrPolling = false) }
    }

    /**
     * Collects for the ViewModel's whole lifetime, and each emission replaces the profile list.
     * Lookups start only for Xtream profiles that have no entry in accountInfoMap yet, so a failed
     * lookup, which adds no entry, is tried again on the next emission.
     */
    private fun loadSavedProfiles() {
        viewModelScope.launch {
            profileRepository.getAllProfiles().collect { value ->
                _uiState.update { it.copy(profiles = value) }
                for (profile in value) {
                    val connection = profile.connection
                    if (connection is Connection.XtreamCodes && profile.id !in _uiState.value.accountInfoMap) {
                        // Each lookup runs in its own coroutine on its own client, so the shared one
                        // stays on the active profile.
                        launch {
                            try {
                                val authData = accountInfoApi.get().authenticate(
                                    connection.serverUrl,
                                    connection.username,
                                    connection.password
                                )
                                _uiState.update {
                                    // A new map with the added pair is built inside update, so
                                    // lookups finishing at the same time each keep their entry.
                                    it.copy(accountInfoMap = it.accountInfoMap + (profile.id to authData.userInfo))
                                }
                            } catch (_: Exception) {
                                // On failure the account info for this profile stays unset
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * syncWithWeb is awaited before the active profile is read, so profiles it creates or deletes
     * are already in place when auto-login runs.
     */
    private fun checkAutoLogin() {
        viewModelScope.launch {
            // Her açılışta sunucuyla senkronizasyon yap
            // Web'de olmayan profilleri otomatik temizle
            syncWithWeb()

            val activeProfile = profileRepository.getActiveProfile()
            if (activeProfile != null) {
                try {
                    // For an M3U profile this is a no-op, so auto-login succeeds without a network
                    // call. userTriggeredAuth is left unchanged here, unlike in the manual login
                    // paths.
                    authenticateProfile(activeProfile)
                    _uiState.update {
                        it.copy(
                            isAuthenticated = true,
                            autoLoginChecked = true
                        )
                    }
                } catch (e: Exception) {
                    _uiState.update {
                        it.copy(
                            loginError = LoginError.AutoLoginFailed(e.message),
                            isAuthenticated = false,
                            autoLoginChecked = true
                        )
                    }
                }
            } else {
                // No active profile, show login screen
                _uiState.update { it.copy(isAuthenticated = false, autoLoginChecked = true) }
            }
        }
    }

    /**
     * Sunucuyla senkronizasyon:
     * 1. Kullanıcı token'ı varsa onu kullan
     * 2. Token yoksa eski API'yi kullan
     * 3. Web'de olan ama yerel'de olmayan profilleri indir
     * 4. Yerel'de olan ama web'de olmayan profilleri sil
     */
    private suspend fun syncWithWeb() {
        // Both branches yield the same list type, because user playlists are mapped into
        // CheckPlaylistResult. An exception at any point stops the sync, and profiles already
        // created or deleted before it stay as they are.
        try {
            // Önce kullanıcı token'ı var mı kontrol et
            val userToken = z5mpApiService.getSavedUserToken()
            val webPlaylists = if (!userToken.isNullOrEmpty()) {
                // Token geçerli mi kontrol et
                val sessionResult = z5mpApiService.checkUserSession(userToken)
                if (sessionResult.success) {
                    // Kullanıcı token ile playlist'leri çek
                    z5mpApiService.getUserPlaylists(userToken).map { item ->
                        com.alleren.iptv.data.api.CheckPlaylistResult(
                            playlistName = item.playlistName,
                            playlistType = item.playlistType,
                            serverUrl = item.serverUrl,
                            username = item.username,
                            password = item.password,
                            m3uUrl = item.m3uUrl
                        )
                    }
                } else {
                    // Token geçersiz, temizle ve eski API'yi dene
                    z5mpApiService.clearUserSession()
                    z5mpApiService.getPlaylists()
                }
            } else {
                z5mpApiService.getPlaylists()
            }

            // Returning on an empty list means an empty server response deletes no local profiles.
            if (webPlaylists.isEmpty()) return

            // Yerel profilleri al
            val localProfiles = profileRepository.getAllProfiles().first()

            // 1. Web'de olan ama yerel'de olmayan profilleri İNDİR
            for (webItem in webPlaylists) {
                val exists = localProfiles.any { local ->
                    when (webItem.playlistType) {
                        "xtream" -> local.connection is Connection.XtreamCodes &&
                                local.connection.serverUrl.trimEnd('/') == (webItem.serverUrl ?: "").trimEnd('/') &&
                                local.connection.username == (webItem.username ?: "")
                        "m3u" -> local.connection is Connection.M3U &&
                                local.connection.url == (webItem.m3uUrl ?: "")
                        else -> false
                    }
                }

                if (!exists) {
                    // Web'de var, yerel'de yok → İNDİR
                    val newProfile = when (webItem.playlistType) {
                        "xtream" -> Profile(
                            name = webItem.playlistName,
                            avatarColor = generateAvatarColor(),
                            connection = Connection.XtreamCodes(
                                serverUrl = webItem.serverUrl ?: "",
                                username = webItem.username ?: "",
                                password = webItem.password ?: ""
                            )
                        )
                        else -> Profile(
                            name = webItem.playlistName,
                            avatarColor = generateAvatarColor(),
                            connection = Connection.M3U(url = webItem.m3uUrl ?: "")
                        )
                    }
                    profileRepository.createProfile(newProfile)
                }
            }

            // 2. Yerel'de olan ama web'de olmayan profilleri SİL
            for (local in localProfiles) {
                // Uses the same matching key in reverse, so any local profile without a matching
                // web entry is removed, however it was created.
                val existsOnWeb = webPlaylists.any { webItem ->
                    when (webItem.playlistType) {
                        "xtream" -> local.connection is Connection.XtreamCodes &&
                                local.connection.serverUrl.trimEnd('/') == (webItem.serverUrl ?: "").trimEnd('/') &&
                                local.connection.username == (webItem.username ?: "")
                        "m3u" -> local.connection is Connection.M3U &&
                                local.connection.url == (webItem.m3uUrl ?: "")
                        else -> false
                    }
                }

                if (!existsOnWeb) {
                    // Web'de yok, yerel'de var → SİL
                    profileRepository.deleteProfile(local.id)
                }
            }
        } catch (_: Exception) {
            // Sunucu hatası - senkronizasyonu bırak
        }
    }

    /**
     * Kullanıcı email/şifre ile giriş yap.
     * Başarılı olursa kullanıcının playlistlerini çekip profil oluşturur.
     */
    fun accountLogin(email: String, password: String) {
        // Uses its own accountLoginLoading and accountLoginError fields, leaving isLoading and
        // loginError of the other tabs untouched.
        viewModelScope.launch {
            _uiState.update { it.copy(accountLoginLoading = true, accountLoginError = null) }

            try {
                val loginResult = z5mpApiService.userLogin(email, password)
                // The server's error text is passed straight to the state.
                if (!loginResult.success) {
                    _uiState.update {
                        it.copy(
                            accountLoginLoading = false,
                            accountLoginError = loginResult.error
                        )
                    }
                    return@launch
                }

                // Token'ı kaydet
                z5mpApiService.saveUserToken(loginResult.token, loginResult.email)

                // Kullanıcının playlistlerini çek
                val playlists = z5mpApiService.getUserPlaylists(loginResult.token)
                // Snapshot for the existence check; unlike syncWithWeb, this path only adds
                // profiles and deletes none.
                val localProfiles = profileRepository.getAllProfiles().first()

                // Yeni profilleri oluştur (aynı sync mantığıyla)
                for (item in playlists) {
                    // Same matching key as in syncWithWeb: server plus username for Xtream, exact
                    // url for M3U.
                    val exists = localProfiles.any { local ->
                        when (item.playlistType) {
                            "xtream" -> local.connection is Connection.XtreamCodes &&
                                    local.connection.serverUrl.trimEnd('/') == (item.serverUrl ?: "").trimEnd('/') &&
                                    local.connection.username == (item.username ?: "")
                            "m3u" -> local.connection is Connection.M3U &&
                                    local.connection.url == (item.m3uUrl ?: "")
                            else -> false
                        }
                    }

                    if (!exists) {
                        val profile = when (item.playlistType) {
                            "xtream" -> Profile(
                                name = item.playlistName,
                                avatarColor = generateAvatarColor(),
                                connection = Connection.XtreamCodes(
                                    serverUrl = item.serverUrl ?: "",
                                    username = item.username ?: "",
                                    password = item.password ?: ""
                                )
                            )
                            else -> Profile(
                                name = item.playlistName,
                                avatarColor = generateAvatarColor(),
                                connection = Connection.M3U(url = item.m3uUrl ?: "")
                            )
                        }
                        profileRepository.createProfile(profile)
                    }
                }

                // İlk profili aktif yap
                val updatedProfiles = profileRepository.getAllProfiles().first()
                // The list is read again so it includes the new profiles; "first" is whatever
                // order the repository returns, which may be an older local profile rather than
                // one just downloaded.
                if (updatedProfiles.isNotEmpty()) {
                    profileRepository.setActiveProfile(updatedProfiles.first().id)

                    // Profili bağlamaya çalış
                    try {
                        // A failed connection here still leads to isAuthenticated below, because
                        // the profile is already active.
                        authenticateProfile(updatedProfiles.first())
                    } catch (_: Exception) {
                        // Bağlantı hatası önemli değil, profil zaten oluşturuldu
                    }

                    _uiState.update {
                        it.copy(
                            accountLoginLoading = false,
                            userTriggeredAuth = true,
                            isAuthenticated = true
                        )
                    }
                } else {
                    // "no_playlists" is an error key rather than a message; the token saved above
                    // stays saved.
                    _uiState.update {
                        it.copy(
                            accountLoginLoading = false,
                            accountLoginError = "no_playlists"
                        )
                    }
                }
            } catch (e: Exception) {
                // If e.message is null the error field stays null, so loading stops without any
                // error shown.
                _uiState.update {
                    it.copy(
                        accountLoginLoading = false,
                        accountLoginError = e.message
                    )
                }
            }
        }
    }

    fun clearAccountLoginError() {
        _uiState.update { it.copy(accountLoginError = null) }
    }

    // Connect without saving: the local profile with this connection is reused, or one is added, and made active
    private suspend fun activateConnection(name: String, connection: Connection) {
        // Matching relies on Connection's equals, so logging in twice with the same credentials
        // reuses the first profile's id instead of adding a duplicate.
        val existing = profileRepository.getAllProfiles().first().firstOrNull { it.connection == connection }
        profileRepository.setActiveProfile(existing?.id ?: profileRepository.createProfile(
            Profile(name = name, avatarColor = generateAvatarColor(), connection = connection)))
    }

    // The playlist is fetched and parsed; one without entries fails like an unreachable one
    private suspend fun loadM3U(m3uUrl: String) {
        // readText blocks on the network, so it runs on Dispatchers.IO; any I/O error propagates
        // to the caller's catch.
        val content = withContext(Dispatchers.IO) { java.net.URL(m3uUrl).readText() }
        // IllegalStateException is not an IllegalArgumentException, so the callers map an empty
        // list to M3UConnectionError, not InvalidUrlFormat.
        if (m3uParser.parse(content).entries.isEmpty()) throw IllegalStateException("Empty playlist")
    }

    /**
     * Only Xtream connections reach the network, through the same shared xtreamCodesApi that login
     * uses; any exception it throws goes to the caller.
     */
    private suspend fun authenticateProfile(profile: Profile) {
        when (val connection = profile.connection) {
            is Connection.XtreamCodes -> {
                xtreamCodesApi.authenticate(
                    connection.serverUrl,
                    connection.username,
                    connection.password
                )
            }
            is Connection.M3U -> {
                // Nothing to authenticate for M3U
            }
        }
    }

    /**
     * Each call picks one of the six listed strings at random, independent of the profile, so two
     * profiles may get the same color.
     */
    private fun generateAvatarColor(): String {
        val colors = listOf(
            "#E31937",
            "#1E88E5",
            "#43A047",
            "#FB8C00",
            "#8E24AA",
            "#7B2FBE"
        )
        return colors.random()
    }
}
