/*
 * Wires the sleep timer section into the settings list. It passes the active flag and remaining
 * value from the shared state to SleepTimerSection and routes that section's start and cancel
 * callbacks to the view model.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class SleepTimerSettingItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {

    @Composable
    fun LazyItemScope.Content() {
        val sleepTimerActive = uiState.value.sleepTimerActive
        val sleepTimerRemaining = uiState.value.sleepTimerRemaining
        // The Int chosen in the section is passed to startSleepTimer unchanged.
        val onStart: (Int) -> Unit = { viewModel.startSleepTimer(it) }
        val onCancel: () -> Unit = { viewModel.cancelSleepTimer() }

        SleepTimerSection(
            sleepTimerActive = sleepTimerActive,
            sleepTimerRemaining = sleepTimerRemaining,
            onStartSleepTimer = onStart,
            onCancelSleepTimer = onCancel
        )
    }
}
