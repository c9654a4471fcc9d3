/*
 * Shows the device mode choice, passing whether the device is a Fire TV. When a mode is picked, it
 * saves the mode through the manager before navigating to login.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alleren.iptv.domain.repository.DeviceModeManager
import com.alleren.iptv.ui.devicemode.DeviceModeScreen

internal class DeviceModeRoute(
    private val deviceModeManager: DeviceModeManager,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val isFireTV = deviceModeManager.isFireTV()
        DeviceModeScreen(
            isFireTV = isFireTV,
            onModeSelected = { selectedMode ->
                deviceModeManager.setMode(selectedMode)
                navController.navigate("login") {
                    // The inclusive pop drops device_mode itself from the back stack, so pressing
                    // back on login cannot return to the mode choice.
                    popUpTo("device_mode") { inclusive = true }
                }
            }
        )
    }
}
