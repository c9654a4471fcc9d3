/*
 * Maps a grid index to its profile, then returns the wrapped per-profile content type for it.
 */
package com.alleren.iptv.ui.profile

import com.alleren.iptv.domain.model.Profile

class ProfileGridContentTypeAt(
    private val contentType: Function1<Profile, Any?>,
    private val items: List<Profile>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
