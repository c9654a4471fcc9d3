package com.alleren.iptv.ui.live

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.alleren.iptv.domain.model.LiveStream

/** Compone [LiveChannelItem] con los valores capturados. */
class ChannelItemLambda(
    val list: List<*>,
    val stream: LiveStream,
    val text: String?,
    val map: Map<*, *>,
    val otherMap: Map<*, *>,
    val streamHandler: (@ParameterName(name = "stream") LiveStream?) -> Unit,
    val otherStreamHandler: (@ParameterName(name = "stream") LiveStream?) -> Unit,
    val textHandler: (@ParameterName(name = "key") String?) -> Unit,
    val action: () -> Unit,
    val requester: FocusRequester,
    val modifier: Modifier = Modifier,
) {
    /**
     * Each call composes with the values fixed at construction, so new arguments need a new
     * instance.
     */
    @Composable
    operator fun invoke() {
        // The captured values keep their order.
        LiveChannelItem(list, stream, text, map, otherMap, streamHandler, otherStreamHandler,
            textHandler, action, requester, modifier)
    }
}
