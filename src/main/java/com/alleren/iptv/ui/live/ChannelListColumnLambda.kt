package com.alleren.iptv.ui.live

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Compone [ChannelListColumn] con los valores capturados (colores empaquetados). */
class ChannelListColumnLambda(
    val state: LazyListState,
    val modifier: Modifier,
    val firstColor: Long,
    val secondColor: Long,
) {
    @Composable
    operator fun invoke() {
        // Captured values are reused on every call.
        ChannelListColumn(state, modifier, Color(firstColor.toULong()), Color(secondColor.toULong()))
    }
}
