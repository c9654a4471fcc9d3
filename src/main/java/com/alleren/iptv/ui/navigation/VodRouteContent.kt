/*
 * Shows the VOD screen and maps its callbacks to navigation. Back pops the stack, and playing a
 * movie opens a non-live player route that also carries the poster.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alleren.iptv.ui.vod.VodScreen

internal class VodRouteContent(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        VodScreen(
            onBack = { navController.popBackStack() },
            onPlayVod = { streamId, ext, title, poster ->
                val route = Routes.player(
                    streamId = streamId,
                    streamUrl = "movie:$streamId.$ext",
                    name = title,
                    isLive = false,
                    posterUrl = poster,
                )
                navController.navigate(route)
            },
        )
    }
}
