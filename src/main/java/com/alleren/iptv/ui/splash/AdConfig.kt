package com.alleren.iptv.ui.splash

/** Configuration of the startup ad. */
data class AdConfig(
        val enabled: Boolean = false,
        val showOnStartup: Boolean = false,
        val imageUrl: String = "",
        val clickUrl: String = "",
        val durationSeconds: Int = 5,
        val skipAfterSeconds: Int = 3,
)
