/*
 * Zero-argument callback that passes the whole bound profile to the view model to start editing
 * it.
 */
package com.alleren.iptv.ui.profile

import com.alleren.iptv.domain.model.Profile

internal class ProfileEditCallback(
    private val viewModel: ProfileViewModel,
    private val profile: Profile,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.startEditing(profile)
    }
}
