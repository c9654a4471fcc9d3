/*
 * Shows the user-agent setting with its current value and the preset names from the shared UI
 * state. It passes UserAgentSetting two callbacks, one for picking a preset and one for editing a
 * custom value. Both end in setUserAgent.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class UserAgentItem(
    private val uiState: State<SettingsUiState>,
    private val viewModel: SettingsViewModel
) {
    private fun selectUserAgentPreset(
        viewModel: SettingsViewModel,
        uiState: State<SettingsUiState>,
        presetName: String
    ) {
        // find returns the first preset with that name, so the earlier of duplicate names wins; a
        // name with no match leaves the user agent unchanged.
        val preset = uiState.value.userAgentPresets.find { it.name == presetName }
        preset?.let { viewModel.setUserAgent(it.value) }
    }

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val currentUserAgent = uiState.value.userAgent
        val userAgentPresetNames = uiState.value.userAgentPresets.map { it.name }
        // The lambda reads uiState.value only when called, so it searches the presets current at
        // selection time, not those at composition.
        val onPresetSelected: (String) -> Unit = remember(uiState, viewModel) {
            { presetName: String -> selectUserAgentPreset(viewModel, uiState, presetName) }
        }
        val onCustomUserAgentChanged: (String) -> Unit = remember(viewModel) {
            { uaValue: String -> viewModel.setUserAgent(uaValue) }
        }
        UserAgentSetting(
            currentUserAgent,
            userAgentPresetNames,
            onPresetSelected,
            onCustomUserAgentChanged
        )
    }
}
