package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alleren.iptv.ui.player.PlayerScreen

internal class PlayerRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Missing arguments become empty strings rather than null. Navigation has already decoded
        // the percent-encoded path arguments.
        val streamId = backStackEntry.arguments?.getString("streamId") ?: ""
        val streamUrl = backStackEntry.arguments?.getString("streamUrl") ?: ""
        val name = backStackEntry.arguments?.getString("name") ?: ""
        // Only a missing arguments bundle defaults to live; a bundle without the key makes
        // getBoolean return false.
        val isLive = backStackEntry.arguments?.getBoolean("isLive") ?: true
        val posterUrlArg = backStackEntry.arguments?.getString("posterUrl") ?: ""
        // An empty value or "none" means there is no poster
        val posterUrl = posterUrlArg
            .takeIf { it.isNotEmpty() && it != "none" }

        PlayerScreen(
            streamId = streamId,
            streamUrl = streamUrl,
            streamName = name,
            isLive = isLive,
            posterUrl = posterUrl,
            onBack = { navController.popBackStack() }
        )
    }
}
