/*
 * Holds the app's user settings as in-memory StateFlows backed by a Preferences DataStore. Each
 * setting starts from a default set in code. A coroutine launched in init collects the DataStore
 * and copies every stored value over its flow. Setters write the flow first, so readers see the
 * change at once, and then launch an asynchronous DataStore edit on the injected scope; that edit
 * comes back through the same collector. Enum settings are stored by constant name and parsed back
 * with valueOf.
 */
package com.alleren.iptv.player

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.alleren.iptv.domain.model.AspectRatio
import com.alleren.iptv.domain.model.BufferSize
import com.alleren.iptv.domain.model.PlayerType
import com.alleren.iptv.domain.model.SortOrder
import com.alleren.iptv.domain.model.TimeFormat
import com.alleren.iptv.domain.model.UIScale
import com.alleren.iptv.domain.model.UserAgentPreset
import com.alleren.iptv.domain.repository.AppSettingsManager

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AppSettingsManagerImpl @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val coroutineScope: CoroutineScope
) : AppSettingsManager {

    /**
     * These strings are the names under which values are saved. Renaming one leaves earlier saved
     * values unread, and that setting falls back to its in-code default.
     */
    companion object {
        private const val KEY_RECENTLY_WATCHED_LIMIT = "recently_watched_limit"
        private const val KEY_RECENTLY_ADDED_LIMIT   = "recently_added_limit"
        private const val KEY_APP_LANGUAGE           = "app_language"
        private const val KEY_SORT_ORDER             = "sort_order"
        private const val KEY_BUFFER_SIZE = "buffer_size"
        private const val KEY_PLAYBACK_SPEED = "playback_speed"
        private const val KEY_ASPECT_RATIO = "aspect_ratio"
        private const val KEY_USER_AGENT = "user_agent"
        private const val KEY_SUBTITLE_FONT_SIZE = "subtitle_font_size"
        private const val KEY_SUBTITLE_COLOR = "subtitle_color"
        private const val KEY_SUBTITLE_BG = "subtitle_bg"
        private const val KEY_UI_SCALE = "ui_scale"
        private const val KEY_AUDIO_PASSTHROUGH = "audio_passthrough"
        private const val KEY_PLAYER_TYPE = "player_type"
        private const val KEY_EPG_TIME_FORMAT    = "epg_time_format"
        private const val KEY_USE_NTP             = "use_ntp"
        private const val KEY_HARDWARE_DECODER = "hardware_decoder"

        /**
         * Lower-case codes checked against Locale's language code when no language has been saved
         * yet.
         */
        private val SUPPORTED_LANGUAGES = setOf("tr", "en", "de")
    }

    // ── Açılış ekranı limitleri ───────────────────────────────────────────
    private val _recentlyWatchedLimit = MutableStateFlow(20); override val recentlyWatchedLimit: StateFlow<Int> = _recentlyWatchedLimit.asStateFlow()
    /**
     * Every setting follows one pattern: a private mutable flow that only this class assigns, and
     * a read-only StateFlow view exposed through the interface.
     */
    private val _recentlyAddedLimit   = MutableStateFlow(50); override val recentlyAddedLimit:   StateFlow<Int> = _recentlyAddedLimit.asStateFlow()

    private val _epgTimeFormat = MutableStateFlow(TimeFormat.H24); override val epgTimeFormat: StateFlow<TimeFormat> = _epgTimeFormat.asStateFlow()
    private val _useNtpTime    = MutableStateFlow(false);          override val useNtpTime:    StateFlow<Boolean>    = _useNtpTime.asStateFlow()
    private val _useHardwareDecoder = MutableStateFlow(true);     override val useHardwareDecoder: StateFlow<Boolean> = _useHardwareDecoder.asStateFlow()

    private val _bufferSize = MutableStateFlow(BufferSize.MEDIUM)
    override val bufferSize: StateFlow<BufferSize> = _bufferSize.asStateFlow()

    private val _playbackSpeed = MutableStateFlow(1.0f)
    override val playbackSpeed: StateFlow<Float> = _playbackSpeed.asStateFlow()

    private val _aspectRatio = MutableStateFlow(AspectRatio.FIT)
    override val aspectRatio: StateFlow<AspectRatio> = _aspectRatio.asStateFlow()

    private val _userAgent = MutableStateFlow("Z5MP")
    override val userAgent: StateFlow<String> = _userAgent.asStateFlow()

    private val _subtitleFontSize = MutableStateFlow(16)
    override val subtitleFontSize: StateFlow<Int> = _subtitleFontSize.asStateFlow()

    /**
     * Colors are packed into an Int. A hex literal above Int.MAX_VALUE is a Long, so toInt() keeps
     * its low 32 bits, giving a negative Int that fits the int preference key.
     */
    private val _subtitleColor = MutableStateFlow(0xFFFFFFFF.toInt())
    override val subtitleColor: StateFlow<Int> = _subtitleColor.asStateFlow()

    private val _subtitleBackground = MutableStateFlow(0x80000000.toInt())
    override val subtitleBackground: StateFlow<Int> = _subtitleBackground.asStateFlow()

    private val _uiScale = MutableStateFlow(UIScale.MEDIUM)
    override val uiScale: StateFlow<UIScale> = _uiScale.asStateFlow()

    private val _audioPassthrough = MutableStateFlow(false)
    override val audioPassthrough: StateFlow<Boolean> = _audioPassthrough.asStateFlow()

    private val _playerType = MutableStateFlow(PlayerType.EXO_PLAYER)
    override val playerType: StateFlow<PlayerType> = _playerType.asStateFlow()

    // Sıralama + UI dil flow'ları
    private val _appLanguage = MutableStateFlow(resolveDefaultLanguage())
    private val _sortOrder   = MutableStateFlow(SortOrder.A_Z)

    /**
     * appLanguage is resolved from the system locale when the object is built, and is replaced
     * only if a saved code arrives from the DataStore.
     */
    override val appLanguage: StateFlow<String> = _appLanguage.asStateFlow()
    override val sortOrder:   StateFlow<SortOrder> = _sortOrder.asStateFlow()

    /**
     * Property initializers and init blocks run in source order. This block comes after every flow
     * declaration, so the collector never finds an uninitialized field, even if the scope starts
     * the coroutine at once.
     */
    init {
        // DataStore değişikliklerini dinle
        coroutineScope.launch {
            // Every saved key is read back from DataStore; a missing key keeps the flow's in-code
            // default. Each emission overwrites the flow, so a value saved elsewhere also lands here.
            dataStore.data.collect { prefs ->
                prefs[intPreferencesKey(KEY_RECENTLY_WATCHED_LIMIT)]?.let { _recentlyWatchedLimit.value = it }
                prefs[intPreferencesKey(KEY_RECENTLY_ADDED_LIMIT)]?.let { _recentlyAddedLimit.value = it }
                // Enum values are saved by name. A name that no longer matches a constant makes
                // valueOf throw. runCatching absorbs the error, and the flow keeps its current
                // value.
                prefs[stringPreferencesKey(KEY_EPG_TIME_FORMAT)]?.let { v -> runCatching { TimeFormat.valueOf(v) }.onSuccess { _epgTimeFormat.value = it } }
                prefs[booleanPreferencesKey(KEY_USE_NTP)]?.let { _useNtpTime.value = it }
                prefs[booleanPreferencesKey(KEY_HARDWARE_DECODER)]?.let { _useHardwareDecoder.value = it }
                prefs[stringPreferencesKey(KEY_BUFFER_SIZE)]?.let { v -> runCatching { BufferSize.valueOf(v) }.onSuccess { _bufferSize.value = it } }
                prefs[floatPreferencesKey(KEY_PLAYBACK_SPEED)]?.let { _playbackSpeed.value = it }
                prefs[stringPreferencesKey(KEY_ASPECT_RATIO)]?.let { v -> runCatching { AspectRatio.valueOf(v) }.onSuccess { _aspectRatio.value = it } }
                prefs[stringPreferencesKey(KEY_USER_AGENT)]?.let { _userAgent.value = it }
                prefs[intPreferencesKey(KEY_SUBTITLE_FONT_SIZE)]?.let { _subtitleFontSize.value = it }
                prefs[intPreferencesKey(KEY_SUBTITLE_COLOR)]?.let { _subtitleColor.value = it }
                prefs[intPreferencesKey(KEY_SUBTITLE_BG)]?.let { _subtitleBackground.value = it }
                prefs[stringPreferencesKey(KEY_UI_SCALE)]?.let { v -> runCatching { UIScale.valueOf(v) }.onSuccess { _uiScale.value = it } }
                prefs[booleanPreferencesKey(KEY_AUDIO_PASSTHROUGH)]?.let { _audioPassthrough.value = it }
                prefs[stringPreferencesKey(KEY_PLAYER_TYPE)]?.let { v -> runCatching { PlayerType.valueOf(v) }.onSuccess { _playerType.value = it } }
                prefs[stringPreferencesKey(KEY_APP_LANGUAGE)]?.let { _appLanguage.value = it }
                // Sort order is handled differently from the other enums: an unreadable saved name
                // resets the flow to A_Z instead of leaving the current value in place.
                prefs[stringPreferencesKey(KEY_SORT_ORDER)]?.let {
                    _sortOrder.value = try { SortOrder.valueOf(it) } catch (e: Exception) { SortOrder.A_Z }
                }
            }
        }
    }

    /**
     * Each setter assigns the flow synchronously and then persists the value. When the DataStore
     * echo comes back, it assigns an equal value, and StateFlow does not emit again for an equal
     * value.
     */
    override fun setRecentlyWatchedLimit(limit: Int) { _recentlyWatchedLimit.value = limit; save(KEY_RECENTLY_WATCHED_LIMIT, limit) }
    override fun setRecentlyAddedLimit(limit: Int)   { _recentlyAddedLimit.value = limit;   save(KEY_RECENTLY_ADDED_LIMIT, limit) }

    override fun setEpgTimeFormat(format: TimeFormat) {
        _epgTimeFormat.value = format
        saveString(KEY_EPG_TIME_FORMAT, format.name)
    }

    override fun setUseNtpTime(enabled: Boolean) {
        _useNtpTime.value = enabled
        saveBool(KEY_USE_NTP, enabled)
    }

    // NTP senkronizasyonu yapılmaz; her zaman 0 döner
    override suspend fun syncNtpTime(): Long =
        0L

    override fun setUseHardwareDecoder(enabled: Boolean) {
        _useHardwareDecoder.value = enabled
        saveBool(KEY_HARDWARE_DECODER, enabled)
    }

    override fun setBufferSize(size: BufferSize) {
        _bufferSize.value = size
        saveString(KEY_BUFFER_SIZE, size.name)
    }

    override fun setPlaybackSpeed(speed: Float) {
        _playbackSpeed.value = speed
        saveFloat(KEY_PLAYBACK_SPEED, speed)
    }

    override fun setAspectRatio(ratio: AspectRatio) {
        _aspectRatio.value = ratio
        saveString(KEY_ASPECT_RATIO, ratio.name)
    }

    override fun setUserAgent(agent: String) {
        _userAgent.value = agent
        saveString(KEY_USER_AGENT, agent)
    }

    /**
     * A new list is built on each call. Each entry pairs a label with the agent string. The last
     * entry carries an empty agent string, so picking it through setUserAgent would save and emit
     * an empty string.
     */
    override fun getPresetUserAgents(): List<UserAgentPreset> = listOf(
        UserAgentPreset("Z5MP", "Z5MP"),
        UserAgentPreset("ExoPlayer", "ExoPlayer"),
        UserAgentPreset("VLC", "VLC/3.0.18 LibVLC/3.0.18"),
        UserAgentPreset("Kodi", "Kodi/20.0"),
        UserAgentPreset("Chrome", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 Chrome/120.0"),
        UserAgentPreset("Safari", "Mozilla/5.0 (Macintosh) AppleWebKit/605.1.15 Safari/605.1.15"),
        UserAgentPreset("Özel", "")
    )

    override fun setSubtitleFontSize(size: Int) { _subtitleFontSize.value = size; save(KEY_SUBTITLE_FONT_SIZE, size) }
    override fun setSubtitleColor(color: Int) { _subtitleColor.value = color; save(KEY_SUBTITLE_COLOR, color) }
    override fun setSubtitleBackground(color: Int) { _subtitleBackground.value = color; save(KEY_SUBTITLE_BG, color) }
    override fun setUIScale(scale: UIScale) { _uiScale.value = scale; saveString(KEY_UI_SCALE, scale.name) }
    override fun setAudioPassthrough(enabled: Boolean) { _audioPassthrough.value = enabled; saveBool(KEY_AUDIO_PASSTHROUGH, enabled) }
    override fun setPlayerType(type: PlayerType) { _playerType.value = type; saveString(KEY_PLAYER_TYPE, type.name) }
    /**
     * The code is saved as given and not checked against SUPPORTED_LANGUAGES. That check applies
     * only to the system-locale default.
     */
    override fun setAppLanguage(langCode: String) { _appLanguage.value = langCode; saveString(KEY_APP_LANGUAGE, langCode) }
    override fun setSortOrder(order: SortOrder)  { _sortOrder.value = order;   saveString(KEY_SORT_ORDER,   order.name) }

    // Profil bazlı ayarlar: işlem yapılmaz
    override suspend fun loadForProfile(profileId: Long) { }
    override suspend fun saveForProfile(profileId: Long) { }

    /**
     * Example: a system language of "de" returns "de", while "fr" is not in the set and returns
     * "tr".
     */
    private fun resolveDefaultLanguage(): String {
        val sysLang = Locale.getDefault().language
        return if (sysLang in SUPPORTED_LANGUAGES) sysLang else "tr"
    }

    /**
     * Each save launches its own edit and returns before the write finishes, so the caller cannot
     * observe whether persisting succeeded. The value shown to readers already comes from the flow
     * assignment made just before.
     */
    private fun save(key: String, value: Int) { coroutineScope.launch { dataStore.edit { it[intPreferencesKey(key)] = value } } }
    /**
     * Enum setters pass constant.name here. That name is the exact string the collector later
     * feeds to valueOf.
     */
    private fun saveString(key: String, value: String) { coroutineScope.launch { dataStore.edit { it[stringPreferencesKey(key)] = value } } }
    private fun saveBool(key: String, value: Boolean) { coroutineScope.launch { dataStore.edit { it[booleanPreferencesKey(key)] = value } } }
    private fun saveFloat(key: String, value: Float) { coroutineScope.launch { dataStore.edit { it[floatPreferencesKey(key)] = value } } }
}
