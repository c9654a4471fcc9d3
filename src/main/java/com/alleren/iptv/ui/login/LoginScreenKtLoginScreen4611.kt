package com.alleren.iptv.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.alleren.iptv.data.api.UserInfo
import com.alleren.iptv.domain.model.Profile

internal class LoginScreenKtLoginScreen4611(private val viewModel: LoginViewModel, private val uiState: State<LoginUiState>) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C233@10752L31,233@10641L143:LoginScreen.kt#mi51kw")
        // When the masked bits equal 16 and the composer allows skipping, the item keeps its
        // previous output and the body is not run.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1201742769, changed, -1,
                        "com.alleren.iptv.ui.login.LoginScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginScreen.kt:233)")
            }
            // Reading uiState.value here ties this item to recomposition whenever the state
            // changes.
            val list: List<Profile> = uiState.value.profiles
            val map: Map<Long, UserInfo> = uiState.value.accountInfoMap
            // Remembered profile-selection callback, recreated when the view model instance changes
            composer.startReplaceableGroup(868311106)
            sourceInformation(composer, "CC(remember):LoginScreen.kt#9igjgp")
            // changedInstance compares by identity, so only a new view model instance rebuilds the
            // callback. Otherwise SavedProfilesSection gets the same lambda each time.
            val invalid = composer.changedInstance(viewModel)
            val loginViewModel = viewModel
            val cached = composer.rememberedValue()
            val value: Any?
            if (!invalid && cached !== Composer.Empty) {
                value = cached
            } else {
                val onSelect: (Profile) -> Unit = { loginViewModel.selectProfile(it) }
                value = onSelect
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onProfileSelected = value as (Profile) -> Unit
            composer.endReplaceableGroup()
            SavedProfilesSection(list, map, onProfileSelected, composer, 0, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
