/*
 * Holds the route string for each screen, and builds concrete player routes by filling the five
 * PLAYER placeholders in order.
 */
package com.alleren.iptv.ui.navigation

import android.net.Uri

object Routes {
    const val HIDDEN_CHANNELS = "hidden_channels"
    const val SPLASH = "splash"
    const val DEVICE_MODE = "device_mode"
    const val LOGIN = "login"
    const val PROFILES = "profiles"
    const val HOME = "home"
    const val LIVE_TV = "live_tv"
    const val VOD = "vod"
    const val SERIES = "series"
    const val FAVORITES = "favorites"
    const val SEARCH = "search"
    /**
     * The placeholder order must match the segment order that player() writes. Every segment is
     * required, so a missing poster is sent as "none".
     */
    const val PLAYER = "player/{streamId}/{streamUrl}/{name}/{isLive}/{posterUrl}"
    const val SETTINGS = "settings"
    const val DEVICE_INFO = "device_info"

    /** Navega a login en modo "agregar perfil" */
    const val LOGIN_ADD = "login?addProfile=true"

    fun player(
        streamId: String,
        streamUrl: String,
        name: String,
        isLive: Boolean,
        posterUrl: String? = null,
    ): String {
        val encodedUrl    = Uri.encode(streamUrl)
        val encodedName   = Uri.encode(name)
        val encodedPoster = Uri.encode(posterUrl?.takeIf { it.isNotEmpty() } ?: "none")
        return "player/$streamId/$encodedUrl/$encodedName/$isLive/$encodedPoster"
    }
}
