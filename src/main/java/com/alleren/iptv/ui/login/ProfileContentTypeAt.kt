/*
 * Turns a list index into the content type of the profile at that index.
 */
package com.alleren.iptv.ui.login

import com.alleren.iptv.domain.model.Profile

class ProfileContentTypeAt(
    private val contentType: (Profile) -> Any?,
    private val items: List<Profile>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
