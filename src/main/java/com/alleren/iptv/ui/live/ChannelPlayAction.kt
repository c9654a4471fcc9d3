/*
 * Binds a channel to the play callback as a no-argument function that passes that channel on.
 */
package com.alleren.iptv.ui.live

import com.alleren.iptv.domain.model.LiveStream

/** Reproduce el canal pulsado. */
internal class ChannelPlayAction(
    internal val onChannelPlay: (channel: LiveStream) -> Unit,
    internal val channel: LiveStream,
) : Function0<Unit> {
    override fun invoke() {
        onChannelPlay(channel)
    }
}
