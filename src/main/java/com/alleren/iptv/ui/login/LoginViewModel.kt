package com.alleren.iptv.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alleren.iptv.data.api.XtreamCodesApi
import com.alleren.iptv.data.api.Z5mpApiService
import com.alleren.iptv.data.parser.M3UParser
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.Profile
import com.alleren.iptv.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val xtreamCodesApi: XtreamCodesApi,
    private val profileRepository: ProfileRepository,
    private val m3uParser: M3UParser,
    private val z5mpApiService: Z5mpApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    private var qrPollingJob: Job? = null

    init {
        loadSavedProfiles()
        checkAutoLogin()
    }

    fun setTab(tab: ConnectionTab) {
        _uiState.update { it.copy(activeTab = tab, qrLoadError = null, error = null) }
        if (tab != ConnectionTab.QR_LOAD) {
            stopQrPolling()
        }
    }

    fun getAndroidId(): String = z5mpApiService.getAndroidId()

    fun clearError() {
        _uiState.update { it.copy(error = null, qrLoadError = null) }
    }

    fun clearAutoLogin() {
        _uiState.update { it.copy(shouldAutoLogin = false, autoLoginChecked = true) }
    }

    fun login(serverUrl: String, username: String, password: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, qrLoadError = null, error = null) }

            try {
                xtreamCodesApi.authenticate(serverUrl.trimEnd(*charArrayOf()), username, password)

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isSuccess = true,
                        shouldAutoLogin = true
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = LoginError.ConnectionError
                    )
                }
            }
        }
    }

    fun loginM3U(m3uUrl: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, qrLoadError = null, error = null) }

            try {
                // Only the URL format is checked
                if (!m3uUrl.startsWith("http://") && !m3uUrl.startsWith("https://")) {
                    throw IllegalArgumentException("Invalid URL format")
                }
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isSuccess = true,
                        shouldAutoLogin = true
                    )
                }
            } catch (e: IllegalArgumentException) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = LoginError.InvalidUrlFormat
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = LoginError.M3UConnectionError
                    )
                }
            }
        }
    }

    fun saveAndConnect(profileName: String, serverUrl: String, username: String, password: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, qrLoadError = null, error = null) }

            try {
                // Try to authenticate first
                xtreamCodesApi.authenticate(serverUrl.trimEnd(*charArrayOf()), username, password)

                // Create and save profile
                val name = profileName.ifBlank { username }
                val color = generateAvatarColor()
                val connection = Connection.XtreamCodes(
                    serverUrl = serverUrl.trimEnd(*charArrayOf()),
                    username = username,
                    password = password
                )
                val profile = Profile(name = name, avatarColor = color, connection = connection)

                val profileId = profileRepository.createProfile(profile)
                profileRepository.setActiveProfile(profileId)

                viewModelScope.launch {
                }

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isSuccess = true,
                        shouldAutoLogin = true
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = LoginError.ConnectionError
                    )
                }
            }
        }
    }

    fun saveAndConnectM3U(profileName: String, m3uUrl: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, qrLoadError = null, error = null) }

            try {
                // Validate URL format
                if (!m3uUrl.startsWith("http://") && !m3uUrl.startsWith("https://")) {
                    throw IllegalArgumentException("Invalid URL format")
                }

                // Create and save profile
                val name = profileName.ifBlank { "M3U Profil" }
                val color = generateAvatarColor()
                val connection = Connection.M3U(url = m3uUrl)
                val profile = Profile(name = name, avatarColor = color, connection = connection)

                val profileId = profileRepository.createProfile(profile)
                profileRepository.setActiveProfile(profileId)

                viewModelScope.launch {
                }

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isSuccess = true,
                        shouldAutoLogin = true
                    )
                }
            } catch (e: IllegalArgumentException) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = LoginError.InvalidUrlFormat
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = LoginError.M3UConnectionError
                    )
                }
            }
        }
    }

    fun selectProfile(profile: Profile) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, qrLoadError = null, error = null) }

            try {
                // Set as active
                profileRepository.setActiveProfile(profile.id)

                // Try to authenticate/connect
                authenticateProfile(profile)

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isSuccess = true,
                        shouldAutoLogin = true
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = LoginError.ConnectionError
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
        if (qrPollingJob?.isActive == true) return

        qrPollingJob = viewModelScope.launch {
            _uiState.update { it.copy(isQrPolling = true, isQrLoading = false) }

            while (true) {
                try {
                    val result = z5mpApiService.checkPlaylists()
                    if (result != null) {
                        // Data arrived
                        _uiState.update { it.copy(isQrPolling = false, isQrLoading = true) }

                        // Create profile from the received data
                        val name = result.playlistName
                        val color = generateAvatarColor()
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
                            xtreamCodesApi.authenticate(
                                connection.serverUrl,
                                connection.username,
                                connection.password
                            )
                        }

                        val profileId = profileRepository.createProfile(profile)
                        profileRepository.setActiveProfile(profileId)

                        _uiState.update {
                            it.copy(
                                isSuccess = true,
                                shouldAutoLogin = true
                            )
                        }
                        return@launch
                    }
                } catch (_: Exception) {
                    // Error, keep polling
                }

                // Wait 5 seconds before next poll
                delay(5000)
            }
        }
    }

    fun stopQrPolling() {
        qrPollingJob?.cancel()
        qrPollingJob = null
        _uiState.update { it.copy(isQrPolling = false) }
    }

    private fun loadSavedProfiles() {
        viewModelScope.launch {
            profileRepository.getAllProfiles().collect { profiles ->
                _uiState.update { it.copy(savedProfiles = profiles) }
            }
        }
    }

    private fun checkAutoLogin() {
        viewModelScope.launch {
            // Her açılışta sunucuyla senkronizasyon yap
            // Web'de olmayan profilleri otomatik temizle
            syncWithWeb()

            val activeProfile = profileRepository.getActiveProfile()
            if (activeProfile != null) {
                try {
                    authenticateProfile(activeProfile)
                    _uiState.update {
                        it.copy(
                            shouldAutoLogin = true,
                            autoLoginChecked = true
                        )
                    }
                } catch (e: Exception) {
                    _uiState.update {
                        it.copy(
                            error = LoginError.AutoLoginFailed(e.message),
                            shouldAutoLogin = false,
                            autoLoginChecked = true
                        )
                    }
                }
            } else {
                // No active profile, show login screen
                _uiState.update { it.copy(shouldAutoLogin = false, autoLoginChecked = true) }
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

            if (webPlaylists.isEmpty()) return

            // Yerel profilleri al
            val localProfiles = profileRepository.getAllProfiles().first()

            // 1. Web'de olan ama yerel'de olmayan profilleri İNDİR
            for (webItem in webPlaylists) {
                val exists = localProfiles.any { local ->
                    when (webItem.playlistType) {
                        "xtream" -> local.connection is Connection.XtreamCodes &&
                                (local.connection as Connection.XtreamCodes).serverUrl == (webItem.serverUrl ?: "") &&
                                (local.connection as Connection.XtreamCodes).username == (webItem.username ?: "")
                        "" -> local.connection is Connection.M3U &&
                                (local.connection as Connection.M3U).url == (webItem.m3uUrl ?: "")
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
                val existsOnWeb = webPlaylists.any { webItem ->
                    when (webItem.playlistType) {
                        "xtream" -> local.connection is Connection.XtreamCodes &&
                                (local.connection as Connection.XtreamCodes).serverUrl == (webItem.serverUrl ?: "") &&
                                (local.connection as Connection.XtreamCodes).username == (webItem.username ?: "")
                        "" -> local.connection is Connection.M3U &&
                                (local.connection as Connection.M3U).url == (webItem.m3uUrl ?: "")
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
        viewModelScope.launch {
            _uiState.update { it.copy(isAccountLoginLoading = true, accountLoginError = null) }

            try {
                val loginResult = z5mpApiService.userLogin(email, password)
                if (!loginResult.success) {
                    _uiState.update {
                        it.copy(
                            isAccountLoginLoading = false,
                            accountLoginError = loginResult.error
                        )
                    }
                    return@launch
                }

                // Token'ı kaydet
                z5mpApiService.saveUserToken(loginResult.token, loginResult.email)

                // Kullanıcının playlistlerini çek
                val playlists = z5mpApiService.getUserPlaylists(loginResult.token)
                val localProfiles = profileRepository.getAllProfiles().first()

                // Yeni profilleri oluştur (aynı sync mantığıyla)
                for (item in playlists) {
                    val exists = localProfiles.any { local ->
                        when (item.playlistType) {
                            "xtream" -> local.connection is Connection.XtreamCodes &&
                                    (local.connection as Connection.XtreamCodes).serverUrl == (item.serverUrl ?: "") &&
                                    (local.connection as Connection.XtreamCodes).username == (item.username ?: "")
                            "" -> local.connection is Connection.M3U &&
                                    (local.connection as Connection.M3U).url == (item.m3uUrl ?: "")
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
                if (updatedProfiles.isNotEmpty()) {
                    profileRepository.setActiveProfile(updatedProfiles.first().id)

                    // Profili bağlamaya çalış
                    try {
                        authenticateProfile(updatedProfiles.first())
                    } catch (_: Exception) {
                        // Bağlantı hatası önemli değil, profil zaten oluşturuldu
                    }

                    _uiState.update {
                        it.copy(
                            isAccountLoginLoading = false,
                            isSuccess = true,
                            shouldAutoLogin = true
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            isAccountLoginLoading = false,
                            accountLoginError = "no_playlists"
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isAccountLoginLoading = false,
                        accountLoginError = e.message
                    )
                }
            }
        }
    }

    fun clearAccountLoginError() {
        _uiState.update { it.copy(accountLoginError = null) }
    }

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

    private fun generateAvatarColor(): String {
        val colors = listOf(
            "",
            "",
            "",
            "",
            "",
            ""
        )
        return colors.random()
    }
}
