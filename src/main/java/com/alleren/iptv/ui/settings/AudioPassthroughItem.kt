/*
 * Shows audio passthrough as a switch in a lazy settings list; the checked state comes from shared
 * settings state and each toggle goes to the view model.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R

class AudioPassthroughItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading uiState.value here recomposes the switch when the flag changes.
        SwitchSetting(
            title = stringResource(R.string.audio_passthrough),
            checked = uiState.value.audioPassthrough,
            onCheckedChange = remember(viewModel) { { viewModel.setAudioPassthrough(it) } },
        )
    }
}
