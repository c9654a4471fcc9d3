package com.alleren.iptv.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.alleren.iptv.data.api.UserInfo
import com.alleren.iptv.domain.model.Profile

private class ProfileScreenItem(
    private val items: List<Profile>,
    private val isTvMode: Boolean,
    private val viewModel: ProfileViewModel,
    private val uiState: State<ProfileUiState>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val profile = items[index]
        // Null when the map holds no entry for this profile's id.
        val accountInfo: UserInfo? = uiState.value.accountInfoMap[profile.id]
        // Keyed on viewModel and profile so ProfileCard gets the same lambda instances across
        // recompositions; a different profile at this index creates new ones.
        val onEdit = remember(viewModel, profile) { { viewModel.showEditProfileDialog(profile) } }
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
}
