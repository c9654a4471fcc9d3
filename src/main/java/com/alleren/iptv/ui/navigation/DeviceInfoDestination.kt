/*
 * Wraps the device info screen as a navigation destination whose only action, going back, pops
 * this entry off the controller's back stack.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alleren.iptv.ui.deviceinfo.DeviceInfoScreen

class DeviceInfoDestination(
    private val navController: NavHostController,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back returns to whichever route opened this screen.
        DeviceInfoScreen(onBack = { navController.popBackStack() })
    }
}
