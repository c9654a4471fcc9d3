/*
 * Holds the whole settings screen state as one immutable value. Every property has a default, so
 * calling the constructor with no arguments gives a complete state, and the generated copy() can
 * change single fields. Stored preferences sit beside short-lived fields such as the PIN dialog
 * input and error, the sleep timer countdown and account loading.
 */
package com.alleren.iptv.ui.settings

import com.alleren.iptv.domain.model.AspectRatio
import com.alleren.iptv.domain.model.BufferSize
import com.alleren.iptv.domain.model.DeviceMode
import com.alleren.iptv.domain.model.PlayerType
import com.alleren.iptv.domain.model.StreamMode
import com.alleren.iptv.domain.model.TimeFormat
import com.alleren.iptv.domain.model.UIScale
import com.alleren.iptv.domain.model.UserAgentPreset

/**
 * The two subtitle colour defaults are written as Long literals, because values above 0x7FFFFFFF
 * do not fit in Int. toInt() keeps the low 32 bits, so 0xFFFFFFFF becomes -1 while keeping the
 * same bit pattern.
 */
data class SettingsUiState(
    val recentlyWatchedLimit: Int = 20,
    val recentlyAddedLimit: Int = 50,
    val deviceMode: DeviceMode = DeviceMode.MOBILE_TABLET,
    val uiScale: UIScale = UIScale.MEDIUM,
    val appLanguage: String = "tr",
    val userAgent: String = "",
    val userAgentPresets: List<UserAgentPreset> = emptyList(),
    val useHardwareDecoder: Boolean = true,
    val bufferSize: BufferSize = BufferSize.MEDIUM,
    val playbackSpeed: Float = 1.0f,
    val aspectRatio: AspectRatio = AspectRatio.FIT,
    val streamMode: StreamMode = StreamMode.TS,
    val playerType: PlayerType = PlayerType.EXO_PLAYER,
    val preferredAudioLang: String = "",
    val preferredSubtitleLang: String = "",
    val subtitleFontSize: Int = 16,
    val subtitleColor: Int = 0xFFFFFFFF.toInt(),
    val subtitleBackground: Int = 0x80000000.toInt(),
    val audioPassthrough: Boolean = false,
    val epgTimeFormat: TimeFormat = TimeFormat.H24,
    val useNtpTime: Boolean = false,
    val sleepTimerActive: Boolean = false,
    val sleepTimerRemaining: Long = 0L,
    val pinSet: Boolean = false,
    val pinDialogVisible: Boolean = false,
    val pinInput: String = "",
    val pinError: String? = null,
    val isLoggedIn: Boolean = false,
    val userEmail: String = "",
    val userDisplayName: String? = null,
    val userToken: String = "",
    val accountLoading: Boolean = false,
    val accountError: String? = null
)
