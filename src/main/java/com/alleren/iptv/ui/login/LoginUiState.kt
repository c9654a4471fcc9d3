/*
 * Holds one immutable snapshot of login screen state, covering loading, errors, saved profiles,
 * tab choice, authentication, QR polling and per-account info; the defaults describe an idle,
 * unauthenticated screen on the Xtream Codes tab.
 */
package com.alleren.iptv.ui.login

import com.alleren.iptv.data.api.UserInfo
import com.alleren.iptv.domain.model.Profile

/**
 * As a data class, it is changed by making a new instance with copy(). accountInfoMap keys
 * UserInfo by a Long, and an empty map means no account info is held.
 */
data class LoginUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val loginError: LoginError? = null,
    val profiles: List<Profile> = emptyList(),
    val selectedTab: ConnectionTab = ConnectionTab.XTREAM_CODES,
    val isAuthenticated: Boolean = false,
    val autoLoginChecked: Boolean = false,
    val isQrPolling: Boolean = false,
    val qrPlaylistFound: Boolean = false,
    val userTriggeredAuth: Boolean = false,
    val accountInfoMap: Map<Long, UserInfo> = emptyMap(),
    val accountLoginLoading: Boolean = false,
    val accountLoginError: String? = null
)
