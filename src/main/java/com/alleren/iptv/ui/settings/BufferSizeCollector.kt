package com.alleren.iptv.ui.settings

import com.alleren.iptv.domain.model.BufferSize
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class BufferSizeCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<BufferSize> {
    override suspend fun emit(value: BufferSize) {
        // Only bufferSize changes; the compare-and-set in update keeps concurrent edits to other
        // fields.
        viewModel._uiState.update { it.copy(bufferSize = value) }
    }
}
