/*
 * Renders the parental PIN row: it shows whether a PIN is set, taken from the shared settings
 * state, and a click asks the view model to show the PIN dialog.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R

internal class ParentalPinSettingItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {

    @Composable
    fun LazyItemScope.Content() {
        val label = stringResource(R.string.parental_pin)
        // Only pinSet picks the label, so the row shows one of two fixed strings, not the PIN.
        val pinResId = if (uiState.value.pinSet) R.string.pin_set else R.string.pin_not_set
        val status = stringResource(pinResId)
        val onClick: () -> Unit = { viewModel.showPinDialog() }

        SettingRow(
            label = label,
            value = status,
            onClick = onClick
        )
    }
}
