/*
 * Shows subtitle font size as a dropdown of fixed sizes in a lazy settings list, writing the
 * chosen size to the view model.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R

class SubtitleFontSizeItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // The options are numeric strings, so it.toInt() parses each choice; for example, "18"
        // calls setSubtitleFontSize(18).
        DropdownSetting(
            title = stringResource(R.string.subtitle_font_size),
            value = uiState.value.subtitleFontSize.toString(),
            options = listOf("12", "14", "16", "18", "20", "24"),
            onValueChange = remember(viewModel) { { viewModel.setSubtitleFontSize(it.toInt()) } },
        )
    }
}
