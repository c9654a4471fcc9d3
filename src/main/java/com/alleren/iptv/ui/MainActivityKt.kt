package com.alleren.iptv.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color
import com.alleren.iptv.ui.theme.cardSurface
import com.alleren.iptv.ui.theme.darkNavy
import com.alleren.iptv.ui.theme.darkNavyLight
import com.alleren.iptv.ui.theme.glowBorder
import com.alleren.iptv.ui.theme.purpleAccent
import com.alleren.iptv.ui.theme.purplePrimary

/**
 * Only the listed roles are overridden; every other role keeps the darkColorScheme default.
 * Content on primary, secondary, background and surface is white.
 */
private val GradientDarkColors: ColorScheme = darkColorScheme(
    primary = purplePrimary,
    onPrimary = Color.White,
    secondary = purpleAccent,
    onSecondary = Color.White,
    background = darkNavy,
    onBackground = Color.White,
    surface = darkNavyLight,
    onSurface = Color.White,
    surfaceVariant = cardSurface,
    outline = glowBorder,
)
