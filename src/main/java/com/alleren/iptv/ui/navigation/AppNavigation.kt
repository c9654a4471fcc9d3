/*
 * Builds the app's Compose navigation graph, mapping each string route to a destination
 * composable. Every launch starts at the splash route and then moves to device mode selection or
 * login. Most destinations get only the shared NavHostController and are then called with the
 * composable scope and back-stack entry, so they read their own route arguments. Only the splash,
 * device mode and hidden channels routes receive injected services, managers or repositories
 * directly.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.alleren.iptv.data.api.Z5mpApiService
import com.alleren.iptv.domain.repository.AppSettingsManager
import com.alleren.iptv.domain.repository.DeviceModeManager
import com.alleren.iptv.domain.repository.HiddenChannelsRepository
import com.alleren.iptv.domain.repository.ParentalControlManager
import com.alleren.iptv.domain.repository.ProfileRepository
import com.alleren.iptv.ui.splash.SplashAdScreen

/**
 * Main navigation graph of the app.
 * Manages all screen destinations and navigation arguments.
 */
@Composable
fun AppNavigation(
    deviceModeManager: DeviceModeManager,
    parentalControlManager: ParentalControlManager,
    hiddenChannelsRepository: HiddenChannelsRepository,
    profileRepository: ProfileRepository,
    appSettingsManager: AppSettingsManager,
    z5mpApiService: Z5mpApiService,
    navController: NavHostController = rememberNavController()
) {
    // The controller defaults to one remembered across recompositions, so the back stack survives
    // recomposition unless a caller supplies its own.
    NavHost(navController = navController, startDestination = "splash") {

        // Splash + ad
        composable("splash") {
            // On completion the first-launch check picks the next route: "device_mode" on a first
            // launch, otherwise "login". Popping up to splash inclusively removes splash from the
            // back stack, so pressing back never returns to it.
            SplashAdScreen(
                z5mpApiService = z5mpApiService,
                onComplete = {
                    val dest = if (deviceModeManager.isFirstLaunch()) "device_mode" else "login"
                    navController.navigate(dest) { popUpTo("splash") { inclusive = true } }
                }
            )
        }

        // Device Mode Selection
        composable("device_mode") {
            // The route object is built from the manager and controller and then invoked with this
            // scope and the back-stack entry, the two-step pattern each destination below repeats.
            DeviceModeRoute(deviceModeManager, navController)(this, it)
        }

        // Login / Add Profile
        composable(
            route = "login?addProfile={addProfile}",
            arguments = listOf(
                navArgument("addProfile") { type = NavType.BoolType; defaultValue = false }
            )
        ) {
            // addProfile is an optional query argument, so navigating to plain "login", as splash
            // does, matches this route with addProfile false.
            LoginDestination(
                navController = navController
            )(this, it)
        }

        // Profile Selection
        composable("profiles") {
            ProfileDestination(
                navController = navController
            )(this, it)
        }

        // Home
        composable("home") {
            HomeDestination(
                navController = navController
            )(this, it)
        }

        // Live TV
        composable("live_tv") {
            LiveTvRouteContent(
                navController = navController
            )(this, it)
        }

        // VOD / Movies
        composable("vod") {
            VodRouteContent(
                navController = navController
            )(this, it)
        }

        // Series
        composable("series") {
            SeriesRouteContent(
                navController = navController
            )(this, it)
        }

        // Player
        composable(
            route = "player/{streamId}/{streamUrl}/{name}/{isLive}/{posterUrl}",
            arguments = listOf(
                navArgument("streamId") { type = NavType.StringType },
                navArgument("streamUrl") { type = NavType.StringType },
                navArgument("name") { type = NavType.StringType },
                navArgument("isLive") { type = NavType.BoolType },
                navArgument("posterUrl") { type = NavType.StringType; defaultValue = "" }
            )
        ) {
            // All five values are path segments, so a value containing "/" such as a stream URL
            // must be URL-encoded when the route string is built, or the route will not match.
            // isLive is parsed from "true" or "false".
            PlayerRoute(
                navController = navController
            )(this, it)
        }

        // Favorites
        composable("favorites") {
            FavoritesRoute(
                navController = navController
            )(this, it)
        }

        // Search
        composable("search") {
            SearchRoute(
                navController = navController
            )(this, it)
        }

        // Settings
        composable("settings") {
            SettingsRoute(
                navController = navController
            )(this, it)
        }

        // Hidden Channels
        composable("hidden_channels") {
            // Unlike the other routes, this one gets the parental control, hidden channel and
            // profile dependencies directly and is given no navController.
            HiddenChannelsRoute(
                parentalControlManager = parentalControlManager,
                hiddenChannelsRepository = hiddenChannelsRepository,
                profileRepository = profileRepository
            )(this, it)
        }

        // Device Info
        composable("device_info") {
            DeviceInfoDestination(
                navController = navController
            )(this, it)
        }
    }
}
