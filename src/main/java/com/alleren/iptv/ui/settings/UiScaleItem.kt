/*
 * Shows the UI-scale setting as a dropdown of three localized labels and stores the chosen scale
 * through setUIScale. The displayed value comes from the scale in the shared UI state. The options
 * list uses the same string resources in small, medium, large order.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.UIScale

internal class UiScaleItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val uiScaleTitle = stringResource(R.string.ui_scale_label)
        val uiScale = uiState.value.uiScale
        // The when covers every UIScale value with no else branch, so a new scale must get a label
        // here before this compiles.
        val uiScaleLabel = when (uiScale) {
            UIScale.SMALL -> stringResource(R.string.ui_scale_small)
            UIScale.MEDIUM -> stringResource(R.string.ui_scale_medium)
            UIScale.LARGE -> stringResource(R.string.ui_scale_large)
        }
        val options = listOf(
            stringResource(R.string.ui_scale_small),
            stringResource(R.string.ui_scale_medium),
            stringResource(R.string.ui_scale_large)
        )
        // Keyed only on viewModel, so the lambda stays the same across recompositions. The mapping
        // inside compares the label with fixed literals, not with the resource strings read above.
        val onValueSelected: (String) -> Unit = remember(viewModel) {
            { label: String ->
                // Maps the selected localized label back to a scale; unknown labels fall back to medium.
                val scale = when (label) {
                    "Klein", "Small", "Küçük" -> UIScale.SMALL
                    "Groß", "Large", "Büyük" -> UIScale.LARGE
                    else -> UIScale.MEDIUM
                }
                viewModel.setUIScale(scale)
            }
        }
        DropdownSetting(
            uiScaleTitle,
            uiScaleLabel,
            options,
            onValueSelected
        )
    }
}
