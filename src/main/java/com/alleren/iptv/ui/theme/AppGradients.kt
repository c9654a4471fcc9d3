/*
 * Holds the app's shared Compose brushes: screen, sidebar, dialog, header and card backgrounds,
 * plus button, indicator, overlay and focus-glow fills. Several brushes are built from the palette
 * values in Color.kt. Others repeat those hex values as literals, so editing a palette constant
 * does not change them. Each brush is created once, when the object is first read, and is then
 * shared by every caller. Gradients given no start, end or center span whatever area they are
 * drawn into.
 */
package com.alleren.iptv.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The screen background and header bar use mirrored stops, matching at both ends, so their edges
 * blend evenly. The screen background's first stop is the same value as DarkNavy but does not
 * reference it. The radial focus glow fades from PurpleGlow to transparent around the middle of
 * the drawn area.
 */
object AppGradients {
    /** Main background gradient */
    val screenBackground = Brush.verticalGradient(
        colors = listOf(
            Color(0xFF0D0B1E), // #0D0B1E
            Color(0xFF161230), // #161230
            Color(0xFF1C1640), // #1C1640
            Color(0xFF161230),
            Color(0xFF0D0B1E)
        )
    )

    /** Purple gradient for primary buttons */
    val buttonGradient = Brush.horizontalGradient(
        colors = listOf(PurplePrimary, PurpleLight)
    )

    /** Card background with subtle gradient */
    val cardBackground = Brush.verticalGradient(
        colors = listOf(CardSurface.copy(alpha = 0.8f), CardSurface.copy(alpha = 0.4f))
    )

    /** Poster overlay gradient — dark at bottom */
    val posterOverlay = Brush.verticalGradient(
        colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f))
    )

    /** Active category indicator gradient */
    val activeIndicator = Brush.verticalGradient(
        colors = listOf(PurplePrimary, PurpleAccent)
    )

    /** OSD background */
    val osdBackground = Brush.verticalGradient(
        colors = listOf(Color.Black.copy(alpha = 0.7f), Color.Black.copy(alpha = 0.9f))
    )

    /** Sidebar/drawer background with gradient */
    val sidebarBackground = Brush.verticalGradient(
        colors = listOf(
            Color(0xFF1A1040),
            Color(0xFF221650),
            Color(0xFF2A1C58),
            Color(0xFF1E1545),
            Color(0xFF140E30),
            Color(0xFF0D0B1E)
        )
    )

    /** Dialog background */
    val dialogBackground = Brush.verticalGradient(
        colors = listOf(
            Color(0xFF221650),
            Color(0xFF1A1240),
            Color(0xFF0D0B1E)
        )
    )

    /** Header bar background */
    val headerBar = Brush.horizontalGradient(
        colors = listOf(
            Color(0xFF12102B),
            Color(0xFF1E1545),
            Color(0xFF2A1C58),
            Color(0xFF1E1545),
            Color(0xFF12102B)
        )
    )

    /** Card focus glow */
    val cardFocusGlow = Brush.radialGradient(
        colors = listOf(
            PurpleGlow,
            Color.Transparent
        )
    )

    /** Category item background */
    val categoryItemBackground = Brush.horizontalGradient(
        colors = listOf(
            Color(0xFF1A1240).copy(alpha = 0.7f),
            Color(0xFF221650).copy(alpha = 0.5f),
            Color(0xFF1A1240).copy(alpha = 0.3f)
        )
    )
}
