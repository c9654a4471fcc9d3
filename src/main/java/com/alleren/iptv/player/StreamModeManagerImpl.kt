package com.alleren.iptv.player

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.alleren.iptv.domain.model.Credentials
import com.alleren.iptv.domain.model.StreamMode
import com.alleren.iptv.domain.repository.StreamModeManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Manages TS/HLS stream mode preference.
 * The selected mode is persisted in DataStore.
 */
class StreamModeManagerImpl @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val coroutineScope: CoroutineScope
) : StreamModeManager {

    /**
     * TS applies until a stored mode is loaded.
     */
    private val _currentMode = MutableStateFlow(StreamMode.TS)
    override val currentMode: StateFlow<StreamMode> = _currentMode.asStateFlow()

    /** Set by loadModeForProfile: the profile whose key setMode writes and whose collector runs. */
    private var profileId: Long? = null
    private var profileJob: Job? = null

    private val streamModeKey: Preferences.Key<String>
        get() = profileId?.let { profileStreamModeKey(it) } ?: stringPreferencesKey("stream_mode_current")

    companion object {
        fun profileStreamModeKey(profileId: Long): Preferences.Key<String> =
            stringPreferencesKey("stream_mode_profile_$profileId")
    }

    init {
        // Restores the mode setMode saved, from the same key.
        coroutineScope.launch {
            dataStore.data.first()[streamModeKey]?.let { _currentMode.value = StreamMode.valueOf(it) }
        }
    }

    override fun toggleMode() {
        val newMode = when (_currentMode.value) {
            StreamMode.TS -> StreamMode.HLS
            StreamMode.HLS -> StreamMode.TS
        }
        setMode(newMode)
    }

    override fun setMode(mode: StreamMode) {
        // The flow changes at once, and the DataStore write finishes later on the injected scope.
        _currentMode.value = mode
        coroutineScope.launch {
            // Saved under the loaded profile's key, or the shared "stream_mode_current" key before
            // any profile is loaded.
            dataStore.edit { prefs ->
                prefs[streamModeKey] = mode.name
            }
        }
    }

    override fun buildStreamUrl(baseUrl: String, streamId: String, credentials: Credentials): String {
        // Drops trailing slashes so the path has no "//". Base "host/", stream "42", username
        // "user" and password "pass" in TS mode give "host/live/user/pass/42.ts".
        val normalizedBase = baseUrl.trimEnd('/')
        val extension = when (_currentMode.value) {
            StreamMode.TS -> "ts"
            StreamMode.HLS -> "m3u8"
        }
        return "$normalizedBase/live/${credentials.username}/${credentials.password}/$streamId.$extension"
    }

    /** Load persisted mode for the given profile. Call at session start. */
    fun loadModeForProfile(profileId: Long) {
        // The collector keeps running until another profile is loaded, so later writes to this
        // profile key also update currentMode.
        this.profileId = profileId
        profileJob?.cancel()
        profileJob = coroutineScope.launch {
            dataStore.data.map { prefs ->
                val key = profileStreamModeKey(profileId)
                // A missing value falls back to TS, and a stored name outside StreamMode makes
                // valueOf throw.
                val modeName = prefs[key] ?: "TS"
                StreamMode.valueOf(modeName)
            }.collect { mode ->
                _currentMode.value = mode
            }
        }
    }
}
