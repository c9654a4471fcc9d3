/*
 * Zero-argument callback that asks the view model to delete the bound profile, passing its id.
 */
package com.alleren.iptv.ui.profile

import com.alleren.iptv.domain.model.Profile

internal class ProfileDeleteCallback(
    private val viewModel: ProfileViewModel,
    private val profile: Profile,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.deleteProfile(profile.id)
    }
}
