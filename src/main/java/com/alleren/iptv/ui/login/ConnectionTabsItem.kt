package com.alleren.iptv.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class ConnectionTabsItem(private val viewModel: LoginViewModel, private val uiState: State<LoginUiState>) {

    @Composable
    fun LazyItemScope.invoke() {
            // Reading selectedTab here recomposes this item when the tab changes.
            val selectedTab: ConnectionTab = uiState.value.selectedTab
            // Remembered tab-selection callback, recreated when the view model instance changes
            // Rebuilt only for a different view model instance, so ConnectionTabs keeps a stable
            // callback across tab switches.
            val onTabSelected: (ConnectionTab) -> Unit = remember(viewModel) { { viewModel.setTab(it) } }
            ConnectionTabs(selectedTab, onTabSelected)
    }
}
