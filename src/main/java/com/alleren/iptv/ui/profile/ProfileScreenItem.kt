/*
 * Draws one profile card, taking its account info from the UI state and wiring edit,
 * delete-confirmation and select actions to the view model.
 */
package com.alleren.iptv.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.alleren.iptv.data.api.UserInfo
import com.alleren.iptv.domain.model.Profile

// One card of the profile grid or list.
@Composable
internal fun profileItem(
        profile: Profile,
        isTvMode: Boolean,
        viewModel: ProfileViewModel,
        uiState: ProfileUiState,
    ) {
        // Null if the map has no entry for this profile's id.
        val accountInfo: UserInfo? = uiState.accountInfoMap[profile.id]
        // Keyed on view model and profile, so recomposition reuses each lambda until one of them
        // changes.
        val onEdit = remember(viewModel, profile) { { viewModel.startEditing(profile) } }
        val onDelete =
            remember(viewModel, profile) { { viewModel.showDeleteConfirmation(profile) } }
        val onSelect =
            remember(viewModel, profile) { { viewModel.selectProfile(profile.id) } }
        ProfileCard(
            profile = profile,
            isTvMode = isTvMode,
            accountInfo = accountInfo,
            onEdit = onEdit,
            onDelete = onDelete,
            onSelect = onSelect,
        )
}
