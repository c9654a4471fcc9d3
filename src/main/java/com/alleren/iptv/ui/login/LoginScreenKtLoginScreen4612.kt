package com.alleren.iptv.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class LoginScreenKtLoginScreen4612(private val viewModel: LoginViewModel, private val uiState: State<LoginUiState>) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C238@10967L24,238@10901L91:LoginScreen.kt#mi51kw")
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1039990669, changed, -1,
                        "com.alleren.iptv.ui.login.LoginScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginScreen.kt:238)")
            }
            // Reading selectedTab here recomposes this item when the tab changes.
            val selectedTab: ConnectionTab = uiState.value.selectedTab
            // Remembered tab-selection callback, recreated when the view model instance changes
            composer.startReplaceableGroup(868317979)
            sourceInformation(composer, "CC(remember):LoginScreen.kt#9igjgp")
            // Rebuilt only for a different view model instance, so ConnectionTabs keeps a stable
            // callback across tab switches.
            val invalid = composer.changedInstance(viewModel)
            val loginViewModel = viewModel
            val cached = composer.rememberedValue()
            val value: Any?
            if (!invalid && cached !== Composer.Empty) {
                value = cached
            } else {
                val onSelect: (ConnectionTab) -> Unit = { loginViewModel.setTab(it) }
                value = onSelect
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onTabSelected = value as (ConnectionTab) -> Unit
            composer.endReplaceableGroup()
            ConnectionTabs(selectedTab, onTabSelected, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
