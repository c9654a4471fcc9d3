package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R
import com.alleren.iptv.ui.player.SubtitleColorMapper

/**
 * Subtitle text foreground colour picker.
 *
 * Bound to [SettingsUiState.subtitleColor]; [SubtitleColorMapper] converts between the
 * stored value and the label shown in the dropdown.
 */
class SubtitleColorItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // The stored ARGB value becomes a label for display, and the chosen label becomes ARGB
        // again, so options and value must come from the same mapper.
        DropdownSetting(
            title = stringResource(R.string.subtitle_color),
            value = SubtitleColorMapper.foregroundArgbToName(uiState.value.subtitleColor),
            options = SubtitleColorMapper.foregroundColorNames(),
            onValueChange = remember(viewModel) {
                { name -> viewModel.setSubtitleColor(SubtitleColorMapper.foregroundNameToArgb(name)) }
            },
        )
    }
}
