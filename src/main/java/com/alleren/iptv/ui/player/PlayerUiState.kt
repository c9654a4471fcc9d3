/*
 * Player screen state: title, live flag, OSD visibility and resume prompt.
 */
package com.alleren.iptv.ui.player

data class PlayerUiState(
    val title: String = "",
    val isLive: Boolean = true,
    val showOsd: Boolean = true,
    val showResumePrompt: Boolean = false,
    val savedPositionMs: Long = 0L,
)
