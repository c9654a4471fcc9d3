/*
 * Binds a channel to the selection callback as a no-argument function that passes that channel on.
 */
package com.alleren.iptv.ui.live

import com.alleren.iptv.domain.model.LiveStream

/** Selecciona el canal pulsado. */
internal class ChannelSelectAction(
    internal val onChannelSelected: (channel: LiveStream) -> Unit,
    internal val channel: LiveStream,
) : Function0<Unit> {
    override fun invoke() {
        onChannelSelected(channel)
    }
}
