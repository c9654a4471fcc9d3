/*
 * Maps a list index to its profile and returns the wrapped key for it.
 */
package com.alleren.iptv.ui.profile

import com.alleren.iptv.domain.model.Profile

class ProfileListKeyAt(
    private val key: Function1<Profile, Any>,
    private val items: List<Profile>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
