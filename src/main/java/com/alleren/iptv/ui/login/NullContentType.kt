/*
 * Content-type function that gives every profile the same null type.
 */
package com.alleren.iptv.ui.login

import com.alleren.iptv.domain.model.Profile

object NullContentType : (Profile) -> Any? {
    override fun invoke(profile: Profile): Any? = null
}
