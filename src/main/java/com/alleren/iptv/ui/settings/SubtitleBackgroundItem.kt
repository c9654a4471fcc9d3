/*
 * Shows the subtitle background colour as a dropdown in a lazy settings list, converting the
 * stored colour to a display name for reading and a chosen name back to a colour for writing.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R
import com.alleren.iptv.ui.player.SubtitleColorMapper

/**
 * Subtitle background colour picker.
 *
 * Mirrors [SubtitleColorItem]: bound to [SettingsUiState.subtitleBackground] and presented
 * as labels through [SubtitleColorMapper].
 */
class SubtitleBackgroundItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Choosing a name runs backgroundNameToArgb and passes the result to
        // setSubtitleBackground; remember(viewModel) keeps one callback until the view model
        // changes.
        DropdownSetting(
            title = stringResource(R.string.subtitle_background),
            value = SubtitleColorMapper.backgroundArgbToName(uiState.value.subtitleBackground),
            options = SubtitleColorMapper.backgroundColorNames(),
            onValueChange = remember(viewModel) {
                { name -> viewModel.setSubtitleBackground(SubtitleColorMapper.backgroundNameToArgb(name)) }
            },
        )
    }
}
