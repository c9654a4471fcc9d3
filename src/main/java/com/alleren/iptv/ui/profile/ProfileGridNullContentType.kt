/*
 * Content-type function that returns null for every profile in the grid.
 */
package com.alleren.iptv.ui.profile

import com.alleren.iptv.domain.model.Profile

object ProfileGridNullContentType : Function1<Profile, Void?> {
    override fun invoke(profile: Profile): Void? = null
}
