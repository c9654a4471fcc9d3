package com.alleren.iptv.domain.repository

import com.alleren.iptv.domain.model.AspectRatio
import com.alleren.iptv.domain.model.BufferSize
import com.alleren.iptv.domain.model.PlayerType
import com.alleren.iptv.domain.model.SortOrder
import com.alleren.iptv.domain.model.TimeFormat
import com.alleren.iptv.domain.model.UIScale
import com.alleren.iptv.domain.model.UserAgentPreset
import kotlinx.coroutines.flow.StateFlow

/**
 * Manages application settings.
 * This includes UI scale, font sizes, app language, and sort preferences.
 */
interface AppSettingsManager {
    // UI Scale settings
    val uiScale: StateFlow<UIScale>

    // App language
    val appLanguage: StateFlow<String>

    // Sort order
    val sortOrder: StateFlow<SortOrder>

    // Subtitle customization settings
    val subtitleFontSize: StateFlow<Int>
    /**
     * Colors are plain Ints rather than a color type, so their range is not bounded by this
     * interface.
     */
    val subtitleColor: StateFlow<Int>
    val subtitleBackground: StateFlow<Int>

    // Playback settings
    val playbackSpeed: StateFlow<Float>
    val aspectRatio: StateFlow<AspectRatio>
    val audioPassthrough: StateFlow<Boolean>

    // Home screen settings
    val recentlyAddedLimit: StateFlow<Int>    // Number of recently added items to show
    /**
     * Both limits are plain Ints; this interface places no bound on them.
     */
    val recentlyWatchedLimit: StateFlow<Int>  // Number of recently watched items to show

    // EPG settings
    val epgTimeFormat: StateFlow<TimeFormat>

    // Network/Timing settings
    val useNtpTime: StateFlow<Boolean>  // Use NTP for time

    // Player settings
    val userAgent: StateFlow<String>
    val playerType: StateFlow<PlayerType>
    val bufferSize: StateFlow<BufferSize>
    val useHardwareDecoder: StateFlow<Boolean>

    // Load/save settings for the active profile
    suspend fun loadForProfile(profileId: Long)
    /**
     * Load and save take an explicit profile id, so callers must pass the active profile
     * themselves.
     */
    suspend fun saveForProfile(profileId: Long)

    // Update methods
    fun setUIScale(scale: UIScale)
    /**
     * langCode is a plain String, so any language code check happens outside this type.
     */
    fun setAppLanguage(langCode: String)
    fun setSortOrder(order: SortOrder)

    // Subtitle customization
    fun setSubtitleFontSize(size: Int)
    fun setSubtitleColor(color: Int)
    fun setSubtitleBackground(color: Int)

    // Playback settings
    fun setPlaybackSpeed(speed: Float)
    fun setAspectRatio(ratio: AspectRatio)
    fun setAudioPassthrough(enabled: Boolean)

    // Home screen settings
    fun setRecentlyAddedLimit(limit: Int)
    fun setRecentlyWatchedLimit(limit: Int)

    // EPG settings
    fun setEpgTimeFormat(format: TimeFormat)

    // Network/Timing settings
    fun setUseNtpTime(enabled: Boolean)
    /**
     * Unlike the setters, this suspends and returns a Long, so it must be called from a coroutine.
     */
    suspend fun syncNtpTime(): Long

    // Player settings
    fun setUserAgent(agent: String)
    fun setPlayerType(type: PlayerType)
    fun setBufferSize(size: BufferSize)
    fun setUseHardwareDecoder(enabled: Boolean)

    // Preset user agents
    fun getPresetUserAgents(): List<UserAgentPreset>
}
