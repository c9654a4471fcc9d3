/*
 * Hosts the app's single Compose tree. It injects the shared managers, applies the dark colour
 * scheme, device mode, UI scale and font density, and hands the managers to AppNavigation. On
 * creation it calls registerDevice on z5mpApiService and watches the sleep timer so that playback
 * pauses when the timer runs out. On destroy it releases the shared player.
 */
package com.alleren.iptv.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import com.alleren.iptv.data.api.Z5mpApiService
import com.alleren.iptv.data.repository.NetworkMonitor
import com.alleren.iptv.domain.model.UIScale
import com.alleren.iptv.domain.repository.AppSettingsManager
import com.alleren.iptv.domain.repository.DeviceModeManager
import com.alleren.iptv.domain.repository.ExoPlayerManager
import com.alleren.iptv.domain.repository.HiddenChannelsRepository
import com.alleren.iptv.domain.repository.ParentalControlManager
import com.alleren.iptv.domain.repository.ProfileRepository
import com.alleren.iptv.domain.repository.SleepTimerManager
import com.alleren.iptv.player.SleepTimerManagerImpl
import com.alleren.iptv.ui.navigation.AppNavigation
import com.alleren.iptv.ui.theme.LocalDeviceMode
import com.alleren.iptv.ui.theme.LocalUIScale
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.alleren.iptv.ui.theme.CardSurface
import com.alleren.iptv.ui.theme.DarkNavy
import com.alleren.iptv.ui.theme.DarkNavyLight
import com.alleren.iptv.ui.theme.GlowBorder
import com.alleren.iptv.ui.theme.PurpleAccent
import com.alleren.iptv.ui.theme.PurplePrimary
import com.alleren.iptv.ui.theme.scaleFactor

/**
 * Only the listed roles are overridden; every other role keeps the darkColorScheme default.
 * Content on primary, secondary, background and surface is white.
 */
private val GradientDarkColors: ColorScheme = darkColorScheme(
    primary = PurplePrimary,
    onPrimary = Color.White,
    secondary = PurpleAccent,
    onSecondary = Color.White,
    background = DarkNavy,
    onBackground = Color.White,
    surface = DarkNavyLight,
    onSurface = Color.White,
    surfaceVariant = CardSurface,
    outline = GlowBorder,
)

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var deviceModeManager: DeviceModeManager
    @Inject lateinit var appSettingsManager: AppSettingsManager
    @Inject lateinit var exoPlayerManager: ExoPlayerManager
    @Inject lateinit var sleepTimerManager: SleepTimerManager
    @Inject lateinit var networkMonitor: NetworkMonitor
    @Inject lateinit var parentalControlManager: ParentalControlManager
    @Inject lateinit var hiddenChannelsRepository: HiddenChannelsRepository
    @Inject lateinit var profileRepository: ProfileRepository
    @Inject lateinit var z5mpApiService: Z5mpApiService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in lifecycleScope, so it does not hold up setContent and is cancelled with the
        // activity if it is still running.
        lifecycleScope.launch { z5mpApiService.registerDevice() }
        // The timer counts down a second a tick: reaching 0 from the last tick is its end (a cancel
        // jumps to 0 from further away), and the end stops playback.
        lifecycleScope.launch {
            // previous starts at 0, so a first value of 0 from the timer does not pause playback.
            var previous = 0L
            // collect runs for the activity's lifetime, and previous is read and written only
            // inside it.
            sleepTimerManager.remainingTime.collect { remaining ->
                if (remaining == 0L && previous in 1..SleepTimerManagerImpl.TICK_INTERVAL_MS) exoPlayerManager.pause()
                previous = remaining
            }
        }
        setContent {
            // Both values are collected as Compose state, so a change of device mode or UI scale
            // recomposes the tree with the new locals.
            val deviceMode by deviceModeManager.currentMode.collectAsState()
            val uiScale by appSettingsManager.uiScale.collectAsState()
            // The UI scale applies to every screen's text through the font scale; Medium keeps the system's.
            val density = LocalDensity.current
            // Only fontScale is multiplied, so sp text sizes grow or shrink while dp sizes stay
            // put. Example: a factor of 1.2 over a system font scale of 1.0 gives a font scale of
            // 1.2.
            val scaledDensity = if (uiScale == UIScale.MEDIUM) density else Density(density.density, density.fontScale * uiScale.scaleFactor)
            MaterialTheme(colorScheme = GradientDarkColors) {
                CompositionLocalProvider(LocalDeviceMode provides deviceMode, LocalUIScale provides uiScale, LocalDensity provides scaledDensity) {
                    AppNavigation(
                        deviceModeManager, parentalControlManager, hiddenChannelsRepository,
                        profileRepository, appSettingsManager, z5mpApiService,
                    )
                }
            }
        }
    }

    // Releases the shared player before the activity goes away, so playback and its poll also stop
    // whenever the activity is destroyed and recreated, such as on a configuration change.
    override fun onDestroy() {
        exoPlayerManager.release()
        super.onDestroy()
    }
}
