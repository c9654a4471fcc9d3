/*
 * Zero-argument callback that asks the view model to select the bound profile by its id.
 */
package com.alleren.iptv.ui.profile

import com.alleren.iptv.domain.model.Profile

internal class ProfileSelectCallback(
    private val viewModel: ProfileViewModel,
    private val profile: Profile,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectProfile(profile.id)
    }
}
