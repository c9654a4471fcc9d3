/*
 * Renders the EPG time format row as a dropdown. The current TimeFormat from the shared state
 * picks which localized label is shown, and a picked label is mapped back to a TimeFormat and sent
 * to the view model.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.TimeFormat

internal class TimeFormatSettingItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {

    @Composable
    fun LazyItemScope.Content() {
        val label = stringResource(R.string.time_format_label)
        // This when is used as an expression with no else, so it compiles only because H12 and H24
        // cover every TimeFormat value.
        val selected = when (uiState.value.epgTimeFormat) {
            TimeFormat.H12 -> stringResource(R.string.time_format_12h)
            TimeFormat.H24 -> stringResource(R.string.time_format_24h)
        }
        // Uses the same order and resources as the branches above, with 12-hour first.
        val options = listOf(
            stringResource(R.string.time_format_12h),
            stringResource(R.string.time_format_24h)
        )
        // Maps the localized display label back to a time format.
        val onSelected: (String) -> Unit = { item ->
            val format = when (item) {
                "12 Stunden", "12 Hour", "12 Saat" -> TimeFormat.H12
                else -> TimeFormat.H24
            }
            viewModel.setEpgTimeFormat(format)
        }

        DropdownSetting(
            title = label,
            value = selected,
            options = options,
            onValueChange = onSelected
        )
    }
}
