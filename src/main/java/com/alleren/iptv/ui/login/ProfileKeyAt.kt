/*
 * Gives the key of the profile at a list index, using the supplied key function.
 */
package com.alleren.iptv.ui.login

import com.alleren.iptv.domain.model.Profile

class ProfileKeyAt(
    private val key: (Profile) -> Any,
    private val items: List<Profile>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
