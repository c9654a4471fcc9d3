/*
 * Provides the UI scale through a local defaulting to MEDIUM, mapping sizes to 0.85, 1.0 or 1.15
 * times.
 */
package com.alleren.iptv.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

import com.alleren.iptv.domain.model.UIScale

val LocalUIScale = staticCompositionLocalOf { UIScale.MEDIUM }

val UIScale.scaleFactor: Float
    get() = when (this) {
        UIScale.SMALL -> 0.85f
        UIScale.MEDIUM -> 1.0f
        UIScale.LARGE -> 1.15f
    }
