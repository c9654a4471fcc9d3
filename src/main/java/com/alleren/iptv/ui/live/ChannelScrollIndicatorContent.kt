package com.alleren.iptv.ui.live

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Compone [ChannelScrollIndicator] con los valores capturados. */
class ChannelScrollIndicatorContent(
    val state: LazyListState,
    val modifier: Modifier,
    val trackColor: Color,
    val thumbColor: Color,
) {
    @Composable
    operator fun invoke() {
        // Captured values are reused on every call.
        ChannelScrollIndicator(state, modifier, trackColor, thumbColor)
    }
}
