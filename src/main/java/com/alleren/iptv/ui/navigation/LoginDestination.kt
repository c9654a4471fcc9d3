/*
 * Shows the login screen with an optional addProfile flag read from the route, and on success
 * replaces login with home.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alleren.iptv.ui.login.LoginScreen

class LoginDestination(
    private val navController: NavHostController,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing bundle or key gives false, so a plain "login" route starts a normal login.
        val addProfile = backStackEntry.arguments?.getBoolean("addProfile") ?: false
        LoginScreen(
            addProfile = addProfile,
            onLoggedIn = {
                navController.navigate("home") {
                    // Removing login means back from home cannot reopen the form.
                    popUpTo("login") { inclusive = true }
                }
            },
        )
    }
}
