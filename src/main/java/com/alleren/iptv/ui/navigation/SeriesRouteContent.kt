/*
 * Shows the series screen and maps its callbacks to navigation. Back pops the stack, and playing
 * an episode opens a non-live player route with no poster.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alleren.iptv.ui.series.SeriesScreen

internal class SeriesRouteContent(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        SeriesScreen(
            onBack = { navController.popBackStack() },
            onEpisodePlay = { episodeId, ext, title ->
                val route = Routes.player(
                    streamId = episodeId,
                    streamUrl = "series:$episodeId.$ext",
                    name = title,
                    isLive = false,
                )
                navController.navigate(route)
            },
        )
    }
}
