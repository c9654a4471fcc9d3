/*
 * Renders the NTP sync toggle in the settings list. The switch shows the useNtpTime flag from the
 * shared state, and each toggle sends the new value to the view model.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R

internal class NtpSyncSettingItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {

    @Composable
    fun LazyItemScope.Content() {
        val label = stringResource(R.string.ntp_sync)
        // Reading State.value here makes this row recompose when the flag changes.
        val useNtpTime = uiState.value.useNtpTime
        val onChecked: (Boolean) -> Unit = { viewModel.setUseNtpTime(it) }

        SwitchSetting(
            title = label,
            checked = useNtpTime,
            onCheckedChange = onChecked
        )
    }
}
