package com.alleren.iptv.ui.settings

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class HardwareDecodeCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // update may rerun this lambda when writes collide, so it must stay side-effect free.
        viewModel._uiState.update { it.copy(hardwareDecode = value) }
    }
}
