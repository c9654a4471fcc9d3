package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alleren.iptv.ui.search.SearchScreen

internal class SearchRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Live results open the player as live and movie results as non-live; a series result
        // opens the series screen, since a series is not one stream. Each pushes, so back returns
        // here.
        SearchScreen(
            onBack = { navController.popBackStack() },
            onNavigateToLive = { streamId, name ->
                navController.navigate(Routes.player(streamId, streamId, name, true))
            },
            onNavigateToMovie = { streamId, name ->
                navController.navigate(Routes.player(streamId, streamId, name, false))
            },
            onNavigateToSeries = { seriesId ->
                navController.navigate(Routes.SERIES)
            }
        )
    }
}
