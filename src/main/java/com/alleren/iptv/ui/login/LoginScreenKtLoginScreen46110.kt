package com.alleren.iptv.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class LoginScreenKtLoginScreen46110(private val viewModel: LoginViewModel, private val uiState: State<LoginUiState>) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C327@17470L54,328@17573L38,324@17270L371:LoginScreen.kt#mi51kw")
        // Skips the whole form when the masked bits equal 16 and the composer allows skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1255631093, changed, -1,
                        "com.alleren.iptv.ui.login.LoginScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginScreen.kt:324)")
            }
            // Loading and error are read separately from the main login state, so the account form
            // shows its own spinner and message.
            val accountLoginLoading: Boolean = uiState.value.accountLoginLoading
            val accountLoginError: String? = uiState.value.accountLoginError

            // Remembered login callback
            composer.startReplaceableGroup(868526105)
            sourceInformation(composer, "CC(remember):LoginScreen.kt#9igjgp")
            // Each remember group checks viewModel on its own. A new instance rebuilds both
            // callbacks, and an unchanged one reuses both.
            val invalid = composer.changedInstance(viewModel)
            val loginViewModel = viewModel
            val cached = composer.rememberedValue()
            val value: Any?
            if (!invalid && cached !== Composer.Empty) {
                value = cached
            } else {
                val onLogin: (String, String) -> Unit = { email, pass -> loginViewModel.accountLogin(email, pass) }
                value = onLogin
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onAccountLogin = value as (String, String) -> Unit
            composer.endReplaceableGroup()

            // Remembered error-clearing callback
            composer.startReplaceableGroup(868529385)
            sourceInformation(composer, "CC(remember):LoginScreen.kt#9igjgp")
            // Same identity check as above, so the clear callback never points at an older view
            // model than the login callback.
            val invalid1 = composer.changedInstance(viewModel)
            val loginViewModel1 = viewModel
            val cached1 = composer.rememberedValue()
            val value1: Any?
            if (!invalid1 && cached1 !== Composer.Empty) {
                value1 = cached1
            } else {
                val onClear: () -> Unit = { loginViewModel1.clearAccountLoginError() }
                value1 = onClear
                composer.updateRememberedValue(value1)
            }
            @Suppress("UNCHECKED_CAST")
            val onClearError = value1 as () -> Unit
            composer.endReplaceableGroup()

            // Passes the remembered lambdas, so AccountLoginForm sees the same instances across
            // recompositions until viewModel changes.
            AccountLoginForm(accountLoginLoading, accountLoginError, onAccountLogin, onClearError, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
