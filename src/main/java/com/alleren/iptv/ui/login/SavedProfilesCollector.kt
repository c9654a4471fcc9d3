package com.alleren.iptv.ui.login

import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.Profile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SavedProfilesCollector(
    private val viewModel: LoginViewModel,
    private val scope: CoroutineScope
) : FlowCollector<List<Profile>> {
    override suspend fun emit(value: List<Profile>) {
        viewModel._uiState.update { it.copy(profiles = value) }
        for (profile in value) {
            val connection = profile.connection
            // Only Xtream Codes profiles with no cached account info are queried, so a repeated
            // emission skips profiles already looked up.
            if (connection is Connection.XtreamCodes && profile.id !in viewModel._uiState.value.accountInfoMap) {
                // Each lookup runs in its own coroutine, so emit returns without waiting on the
                // network.
                scope.launch {
                    try {
                        val authData = viewModel.xtreamCodesApi.authenticate(
                            connection.serverUrl,
                            connection.username,
                            connection.password
                        )
                        viewModel._uiState.update {
                            // Merging inside update keeps results that other lookups stored
                            // concurrently.
                            it.copy(accountInfoMap = it.accountInfoMap + (profile.id to authData.userInfo))
                        }
                    } catch (_: Exception) {
                        // On failure the account info for this profile stays unset
                    }
                }
            }
        }
    }
}
