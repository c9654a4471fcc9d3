/*
 * Shows the profile picker. Picking a profile opens home and drops the picker, and adding a
 * profile opens login with addProfile set.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alleren.iptv.ui.profile.ProfileScreen

class ProfileDestination(
    private val navController: NavHostController,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ProfileScreen(
            onProfileSelected = {
                navController.navigate("home") {
                    // Home already removed itself when it opened this screen, so home becomes the
                    // only screen behind the new entry.
                    popUpTo("profiles") { inclusive = true }
                }
            },
            onAddProfile = {
                navController.navigate("login?addProfile=true")
            },
        )
    }
}
