package com.alleren.iptv.ui.theme

// Lower-case names under which the screens import the palette
val darkNavy get() = DarkNavy
val darkNavyLight get() = DarkNavyLight
val cardSurface get() = CardSurface
val purplePrimary get() = PurplePrimary
val purpleAccent get() = PurpleAccent
val purpleLight get() = PurpleLight
val purpleGlow get() = PurpleGlow
val textSecondary get() = TextSecondary
val textMuted get() = TextMuted
val glowBorder get() = GlowBorder
val dividerColor get() = DividerColor
val darkNavyMid get() = DarkNavyMid
val cardSurfaceAlpha get() = CardSurfaceAlpha
val textPrimary get() = TextPrimary
val teslaRed get() = TeslaRed
