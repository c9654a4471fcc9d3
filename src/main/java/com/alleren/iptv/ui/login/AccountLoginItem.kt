package com.alleren.iptv.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class AccountLoginItem(private val viewModel: LoginViewModel, private val uiState: State<LoginUiState>) {

    @Composable
    fun LazyItemScope.invoke() {
            // Loading and error are read separately from the main login state, so the account form
            // shows its own spinner and message.
            val accountLoginLoading: Boolean = uiState.value.accountLoginLoading
            val accountLoginError: String? = uiState.value.accountLoginError

            // Remembered login callback
            // Each remember group checks viewModel on its own. A new instance rebuilds both
            // callbacks, and an unchanged one reuses both.
            val onAccountLogin: (String, String) -> Unit = remember(viewModel) { { email, pass -> viewModel.accountLogin(email, pass) } }

            // Remembered error-clearing callback
            val onClearError: () -> Unit = remember(viewModel) { { viewModel.clearAccountLoginError() } }

            // Passes the remembered lambdas, so AccountLoginForm sees the same instances across
            // recompositions until viewModel changes.
            AccountLoginForm(accountLoginLoading, accountLoginError, onAccountLogin, onClearError)
    }
}
