package com.alleren.iptv.ui.settings

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SpeedCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        // Each emitted speed replaces only playbackSpeed and leaves the rest of the state.
        viewModel._uiState.update { it.copy(playbackSpeed = value) }
    }
}
