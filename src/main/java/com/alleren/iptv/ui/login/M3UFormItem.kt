/*
 * Lazy list item that renders the M3U login form, reading the loading flag from the observed state
 * and forwarding form submissions to the view model.
 */
package com.alleren.iptv.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

class M3UFormItem(
    private val viewModel: LoginViewModel,
    private val uiState: State<LoginUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        val isLoading = uiState.value.isLoading
        // Remembered per view model, so recomposition keeps passing the same lambda instance to
        // M3UForm.
        val onLogin: (String) -> Unit = remember(viewModel) { { url -> viewModel.loginM3U(url) } }
        val onSaveAndConnect: (String, String) -> Unit = remember(viewModel) { { n, u -> viewModel.saveAndConnectM3U(n, u) } }
        M3UForm(
            isLoading = isLoading,
            onLogin = onLogin,
            onSaveAndConnect = onSaveAndConnect
        )
    }
}
