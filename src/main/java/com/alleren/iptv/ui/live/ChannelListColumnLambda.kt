package com.alleren.iptv.ui.live

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Lambda de recomposición: vuelve a invocar [ChannelListColumn] con los valores capturados. */
class ChannelListColumnLambda(
    val state: LazyListState,
    val modifier: Modifier,
    val firstColor: Long,
    val secondColor: Long,
    val changed: Int,
    val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Captured values are reused on every call; only composer and flags come from the caller.
        ChannelListColumn(state, modifier, firstColor, secondColor, changed, defaults, composer, flags)
    }
}
