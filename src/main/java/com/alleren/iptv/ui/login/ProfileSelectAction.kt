/*
 * No-argument click action that passes its captured profile to the selection callback when
 * invoked.
 */
package com.alleren.iptv.ui.login

import com.alleren.iptv.domain.model.Profile

class ProfileSelectAction(
    private val onProfileSelected: (Profile) -> Unit,
    private val profile: Profile
) : () -> Unit {
    override fun invoke() {
        onProfileSelected(profile)
    }
}
