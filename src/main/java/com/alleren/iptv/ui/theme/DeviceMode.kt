/*
 * Adds Compose modifier helpers that read the current device mode and change a component only in
 * TV mode. In any other mode they return the receiver unchanged.
 */
package com.alleren.iptv.ui.theme

import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.alleren.iptv.domain.model.DeviceMode

/**
 * Static local that falls back to MOBILE_TABLET when no provider supplies a mode, so TV behaviour
 * needs an explicit provider.
 */
val LocalDeviceMode = staticCompositionLocalOf { DeviceMode.MOBILE_TABLET }

/** Adds TV-specific focus handling when in TV mode */
@Composable
fun Modifier.tvFocusable(): Modifier {
    val mode = LocalDeviceMode.current
    return if (mode == DeviceMode.TV) this.focusable() else this
}

@Composable
fun Modifier.tvMinSize(): Modifier {
    val mode = LocalDeviceMode.current
    // On TV, elements are kept at least 48dp in each direction.
    return if (mode == DeviceMode.TV) this.defaultMinSize(minWidth = 48.dp, minHeight = 48.dp)
    else this
}

@Composable
fun Modifier.tvFocusHighlight(isFocused: Boolean): Modifier {
    val mode = LocalDeviceMode.current
    if (mode != DeviceMode.TV) return this
    return if (isFocused) {
        // Callers must track focus themselves and pass it in; only focused items get the 2dp
        // TeslaRed rounded border.
        this.border(2.dp, TeslaRed, RoundedCornerShape(8.dp))
    } else this
}
