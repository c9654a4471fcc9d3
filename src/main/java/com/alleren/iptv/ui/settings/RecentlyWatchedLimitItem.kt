/*
 * Shows the recently-watched limit as a dropdown of fixed counts, with the current value read from
 * the shared UI state as a string, and writes the picked count back through the view model.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R

internal class RecentlyWatchedLimitItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val recentlyWatchedLimitLabel = stringResource(R.string.recently_watched_limit)
        val selectedRecentlyWatchedLimit = uiState.value.recentlyWatchedLimit.toString()
        val options = listOf("10", "20", "30")
        // Every option is a digit string, so toInt succeeds for any of them; picking "20" calls
        // setRecentlyWatchedLimit(20).
        val onValueSelected: (String) -> Unit = remember(viewModel) {
            { value: String -> viewModel.setRecentlyWatchedLimit(value.toInt()) }
        }
        DropdownSetting(
            recentlyWatchedLimitLabel,
            selectedRecentlyWatchedLimit,
            options,
            onValueSelected
        )
    }
}
