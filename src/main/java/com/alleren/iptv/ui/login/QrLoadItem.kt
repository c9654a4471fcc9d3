/*
 * Lazy list item that shows the QR load form, fed by the view model's androidId and the polling
 * and found values read from the observed state.
 */
package com.alleren.iptv.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

class QrLoadItem(
    private val viewModel: LoginViewModel,
    private val uiState: State<LoginUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        val androidId = viewModel.androidId
        val isQrPolling = uiState.value.isQrPolling
        val qrPlaylistFound = uiState.value.qrPlaylistFound
        // Remembered per view model, so the form gets a stable callback across recompositions.
        val onStartQrPolling: () -> Unit = remember(viewModel) { { viewModel.startQrPolling() } }
        QrLoadForm(
            androidId = androidId,
            isQrPolling = isQrPolling,
            qrPlaylistFound = qrPlaylistFound,
            onStartQrPolling = onStartQrPolling
        )
    }
}
