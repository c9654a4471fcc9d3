/*
 * Shows the live TV screen for a navigation destination and turns its callbacks into navigation.
 * Back pops the stack, and a channel click builds a live player route and navigates to it.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alleren.iptv.ui.live.LiveTvScreen

internal class LiveTvRouteContent(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        LiveTvScreen(
            onBack = { navController.popBackStack() },
            onChannelClick = { streamId, streamUrl, name ->
                val route = Routes.player(streamId, streamUrl, name, isLive = true)
                navController.navigate(route)
            },
        )
    }
}
