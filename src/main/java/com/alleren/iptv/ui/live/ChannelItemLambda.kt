package com.alleren.iptv.ui.live

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.alleren.iptv.domain.model.LiveStream

/** Lambda de recomposición: vuelve a invocar [LiveChannelItem] con los valores capturados. */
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
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Each call recomposes with the values fixed at construction, so new arguments need a new
     * instance.
     */
    override fun invoke(composer: Composer, flags: Int) {
        // The captured values keep their order; composer and flags from the caller go last, after
        // changed, changed1 and defaults.
        LiveChannelItem(list, stream, text, map, otherMap, streamHandler, otherStreamHandler,
            textHandler, action, requester, modifier, changed, changed1, defaults, composer, flags)
    }
}
