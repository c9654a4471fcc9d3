package com.alleren.iptv.ui.live

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.alleren.iptv.domain.model.LiveStream

/** Compone [LiveChannelItem] con los valores capturados. */
class LiveChannelItemContent(
    val channels: List<*>,
    val stream: LiveStream,
    val selectedChannelId: String?,
    val currentPrograms: Map<*, *>,
    val epgProgress: Map<*, *>,
    val onChannelSelected: (stream: LiveStream?) -> Unit,
    val onChannelPlay: (stream: LiveStream?) -> Unit,
    val onOptions: (streamId: String?) -> Unit,
    val onFocusLeft: () -> Unit,
    val listFocus: FocusRequester,
    val modifier: Modifier = Modifier,
) {
    /**
     * Each call composes with the values fixed at construction, so new arguments need a new
     * instance.
     */
    @Composable
    operator fun invoke() {
        // The captured values keep their order.
        LiveChannelItem(channels, stream, selectedChannelId, currentPrograms, epgProgress, onChannelSelected,
            onChannelPlay, onOptions, onFocusLeft, listFocus, modifier)
    }
}
