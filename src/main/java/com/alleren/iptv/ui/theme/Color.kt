/*
 * Defines the app palette as top-level colors, which AppGradients and the focus modifiers read
 * directly.
 */
package com.alleren.iptv.ui.theme

import androidx.compose.ui.graphics.Color

// Background palette
val DarkNavy = Color(0xFF0D0B1E)
val DarkNavyLight = Color(0xFF1A1730)
val DarkNavyMid = Color(0xFF12102B)
val CardSurface = Color(0xFF1E1A2E)
/**
 * Same colour as CardSurface, with the leading 0x33 alpha byte making it about 20% opaque.
 */
val CardSurfaceAlpha = Color(0x331E1A2E)

// Purple accent palette
val PurplePrimary = Color(0xFF7B2FBE)
val PurpleAccent = Color(0xFF9333EA)
val PurpleLight = Color(0xFFA855F7)
/**
 * PurplePrimary's colour at 0x40 alpha, used as the radial card focus glow.
 */
val PurpleGlow = Color(0x407B2FBE)

// Text
val TextPrimary = Color(0xFFFFFFFF)
val TextSecondary = Color(0xFFB0B0B0)
val TextMuted = Color(0xFF8A8A9A)

// Focus / Selection glow
val GlowBorder = Color(0x557B2FBE)

// Divider
val DividerColor = Color(0xFF2A2540)

// Red accent
val TeslaRed = Color(0xFFE31937)
