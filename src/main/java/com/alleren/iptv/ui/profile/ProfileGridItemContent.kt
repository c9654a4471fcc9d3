/*
 * Draws one profile grid cell. It takes the profile at the given index, looks up that profile's
 * account info in the current UI state, and shows a ProfileCard whose select, edit and delete
 * actions call the view model. The inner composable lambda is run directly with the supplied
 * composer.
 */
package com.alleren.iptv.ui.profile

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.alleren.iptv.domain.model.Profile

class ProfileGridItemContent(
    private val items: List<Profile>,
    private val isTvMode: Boolean,
    private val viewModel: ProfileViewModel,
    private val uiState: State<ProfileUiState>,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        lazyGridItemScope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        val profile = items[index]
        // Null when the state's map has no entry for this profile's id; the card is still drawn.
        val accountInfo = uiState.value.accountInfoMap[profile.id]
        // Each action is remembered with the view model and profile as keys, so the same lambda is
        // reused until either of them changes.
        val content: @Composable () -> Unit = {
            val onSelect = remember(viewModel, profile) {
                { viewModel.selectProfile(profile.id) }
            }
            val onEdit = remember(viewModel, profile) {
                { viewModel.startEditing(profile) }
            }
            val onDelete = remember(viewModel, profile) {
                { viewModel.deleteProfile(profile.id) }
            }
            ProfileCard(
                profile = profile,
                isTvMode = isTvMode,
                accountInfo = accountInfo,
                onSelect = onSelect,
                onEdit = onEdit,
                onDelete = onDelete,
            )
        }
        // A composable lambda takes the composer and change flags as its arguments.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}
