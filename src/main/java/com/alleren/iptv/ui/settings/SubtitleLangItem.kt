/*
 * Shows the preferred subtitle language as a dropdown in a lazy settings list, reading the value
 * from shared settings state; it takes no view model.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R

class SubtitleLangItem(
    private val uiState: State<SettingsUiState>,
) {

    /**
     * The first option is the same "Off" label used for an empty value, so an empty setting
     * displays as that option; other stored values are shown unchanged.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // An empty stored language is shown as the "Off" option.
        DropdownSetting(
            title = stringResource(R.string.subtitle_lang),
            value = uiState.value.preferredSubtitleLang.ifEmpty { stringResource(R.string.subtitle_off) },
            options = listOf(
                stringResource(R.string.subtitle_off),
                stringResource(R.string.lang_turkish),
                stringResource(R.string.lang_english),
                stringResource(R.string.lang_german),
                stringResource(R.string.lang_french),
            ),
            // The selection is not stored.
            onValueChange = remember { { } },
        )
    }
}
