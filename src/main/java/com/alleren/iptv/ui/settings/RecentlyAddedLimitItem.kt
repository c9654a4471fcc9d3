/*
 * Shows the recently-added limit as a dropdown of fixed counts, with the current value read from
 * the shared UI state as a string, and writes the picked count back through the view model.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R

internal class RecentlyAddedLimitItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val recentlyAddedLimitLabel = stringResource(R.string.recently_added_limit)
        val selectedRecentlyAddedLimit = uiState.value.recentlyAddedLimit.toString()
        val options = listOf("20", "50", "100", "200")
        // Every option is a digit string, so toInt succeeds for any of them; picking "50" calls
        // setRecentlyAddedLimit(50).
        val onValueSelected: (String) -> Unit = remember(viewModel) {
            { value: String -> viewModel.setRecentlyAddedLimit(value.toInt()) }
        }
        DropdownSetting(
            recentlyAddedLimitLabel,
            selectedRecentlyAddedLimit,
            options,
            onValueSelected
        )
    }
}
