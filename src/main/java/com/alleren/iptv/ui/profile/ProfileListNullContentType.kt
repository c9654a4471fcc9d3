/*
 * Content-type function that returns null for every profile in the list.
 */
package com.alleren.iptv.ui.profile

import com.alleren.iptv.domain.model.Profile

object ProfileListNullContentType : Function1<Profile, Void?> {
    override fun invoke(profile: Profile): Void? = null
}
