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
        it: NavBackStackEntry,
    ) {
        // Live results open the player as live, while movie and series results both open it as
        // non-live. Each one pushes the player, so back returns here.
        SearchScreen(
            onBack = { navController.popBackStack() },
            onNavigateToLive = { streamId ->
                navController.navigate(Routes.player(streamId, streamId, streamId, true))
            },
            onNavigateToMovie = { streamId ->
                navController.navigate(Routes.player(streamId, streamId, streamId, false))
            },
            onNavigateToSeries = { streamId ->
                navController.navigate(Routes.player(streamId, streamId, streamId, false))
            }
        )
    }
}
