/*
 * Shows the device-mode setting as a dropdown and sends the user's choice back to the view model.
 * Each composition reads the current mode from the shared UI state and turns it into a localized
 * label. That label and the two option strings go to DropdownSetting. The chosen label goes to the
 * companion helper, which maps it to a DeviceMode and calls setDeviceMode.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.DeviceMode

internal class DeviceModeItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val deviceModeTitle = stringResource(R.string.device_mode_label)
        val deviceMode = uiState.value.deviceMode
        // The when covers every DeviceMode value with no else branch, so a new enum value stops
        // this compiling until it gets a label.
        val deviceModeLabel = when (deviceMode) {
            DeviceMode.TV -> stringResource(R.string.device_mode_tv)
            DeviceMode.MOBILE_TABLET -> stringResource(R.string.device_mode_mobile)
        }
        val options = listOf(
            stringResource(R.string.device_mode_tv),
            stringResource(R.string.device_mode_mobile)
        )
        // Keyed on viewModel, so DropdownSetting gets the same callback across recompositions
        // until the view model instance changes.
        val onValueSelected: (String) -> Unit = remember(viewModel) {
            { label: String -> selectDeviceMode(viewModel, label) }
        }
        DropdownSetting(
            deviceModeTitle,
            deviceModeLabel,
            options,
            onValueSelected
        )
    }

    companion object {
        // Only the exact label "TV" selects TV mode; any other label selects mobile/tablet.
        @JvmStatic
        private fun selectDeviceMode(
            viewModel: SettingsViewModel,
            label: String
        ) {
            viewModel.setDeviceMode(if (label == "TV") DeviceMode.TV else DeviceMode.MOBILE_TABLET)
        }
    }
}
