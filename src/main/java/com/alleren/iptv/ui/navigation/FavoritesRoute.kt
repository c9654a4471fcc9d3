/*
 * Shows the favorites screen: back pops the stack, and a chosen item pushes the player, so back
 * returns here.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alleren.iptv.ui.favorites.FavoritesScreen

internal class FavoritesRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Playback is live only when the content type's name equals "LIVE"; any other type opens
        // the player as non-live.
        FavoritesScreen(
            onBack = { navController.popBackStack() },
            onNavigateToPlayer = { contentId, contentType, name ->
                val isLive = contentType.name == "LIVE"
                navController.navigate(Routes.player(contentId, contentId, name, isLive))
            }
        )
    }
}
