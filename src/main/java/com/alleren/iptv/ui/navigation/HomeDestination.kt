/*
 * Maps each home screen action to a navigation route, so the home screen never holds the
 * controller. Most actions push a route over home. Switching profile and logout also trim the
 * stack, and playback builds a player route.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alleren.iptv.ui.home.HomeScreen

class HomeDestination(
    private val navController: NavHostController,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // For playback, LIVE keeps the id as is, while SERIES with id 42 becomes "series:42" and
        // any other type becomes "movie:42". Only LIVE sets the live flag.
        HomeScreen(
            onLiveTv = { navController.navigate("live_tv") },
            onVod = { navController.navigate("vod") },
            onSeries = { navController.navigate("series") },
            onFavorites = { navController.navigate("favorites") },
            onSearch = { navController.navigate("search") },
            onSettings = { navController.navigate("settings") },
            onDeviceInfo = { navController.navigate("device_info") },
            onProfiles = {
                navController.navigate("profiles") {
                    // Home is removed too, so back from profiles cannot return to the old home.
                    popUpTo("home") { inclusive = true }
                }
            },
            onAddProfile = {
                navController.navigate("login?addProfile=true")
            },
            onLogout = {
                navController.navigate("login") {
                    // Popping inclusively from 0 empties the back stack, so back from login cannot
                    // reach the logged-out session's screens.
                    popUpTo(0) { inclusive = true }
                }
            },
            onPlay = { streamId, contentType, title ->
                val isLive = contentType == "LIVE"
                // Non-live content is passed on with a type prefix.
                val streamUrl = when (contentType) {
                    "LIVE" -> streamId
                    "SERIES" -> "series:$streamId"
                    else -> "movie:$streamId"
                }
                navController.navigate(
                    Routes.player(streamId, streamUrl, title, isLive, null)
                )
            },
        )
    }
}
