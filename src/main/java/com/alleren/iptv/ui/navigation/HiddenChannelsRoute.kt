/*
 * Shows the hidden channels screen with the three dependencies this route holds, and gives it no
 * navigation callbacks.
 */
package com.alleren.iptv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.alleren.iptv.domain.repository.HiddenChannelsRepository
import com.alleren.iptv.domain.repository.ParentalControlManager
import com.alleren.iptv.domain.repository.ProfileRepository
import com.alleren.iptv.ui.settings.HiddenChannelsScreen

internal class HiddenChannelsRoute(
    private val parentalControlManager: ParentalControlManager,
    private val hiddenChannelsRepository: HiddenChannelsRepository,
    private val profileRepository: ProfileRepository,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Scope and back stack entry go unused. The dependencies are passed by position, so their
        // order must match the screen's parameters.
        HiddenChannelsScreen(parentalControlManager, hiddenChannelsRepository, profileRepository)
    }
}
