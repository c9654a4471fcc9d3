/*
 * Passes the saved profiles and the Long-keyed account info map from the UI state into
 * SavedProfilesSection, along with a selection callback that forwards to the view model.
 */
package com.alleren.iptv.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.alleren.iptv.data.api.UserInfo
import com.alleren.iptv.domain.model.Profile

internal class SavedProfilesItem(private val viewModel: LoginViewModel, private val uiState: State<LoginUiState>) {

    @Composable
    fun LazyItemScope.invoke() {
            // Reading uiState.value makes this item recompose on state changes, while the
            // remembered callback below stays the same object.
            val list: List<Profile> = uiState.value.profiles
            val map: Map<Long, UserInfo> = uiState.value.accountInfoMap
            // Remembered profile-selection callback, recreated when the view model instance changes
            val onProfileSelected: (Profile) -> Unit = remember(viewModel) { { viewModel.selectProfile(it) } }
            SavedProfilesSection(list, map, onProfileSelected)
    }
}
