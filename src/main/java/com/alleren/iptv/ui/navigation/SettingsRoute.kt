/*
 * Shows the settings screen: back pops the stack, and the hidden channels action pushes
 * "hidden_channels", so back returns to settings.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alleren.iptv.ui.settings.SettingsScreen

internal class SettingsRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Neither lambda runs until the screen invokes it.
        SettingsScreen(onBack = { navController.popBackStack() }, onHiddenChannels = { navController.navigate("hidden_channels") })
    }
}
