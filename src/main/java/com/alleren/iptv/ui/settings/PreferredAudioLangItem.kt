/*
 * Shows the preferred audio language as a dropdown in a lazy settings list, reading the value from
 * shared settings state; it takes no view model.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R

class PreferredAudioLangItem(
    private val uiState: State<SettingsUiState>,
) {

    /**
     * Labels come from string resources, so the options follow the current locale; a non-empty
     * stored language is shown verbatim, so it matches an option only if it equals one of these
     * labels.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // An empty stored language is shown as the "Default" option.
        DropdownSetting(
            title = stringResource(R.string.preferred_audio_lang),
            value = uiState.value.preferredAudioLang.ifEmpty { stringResource(R.string.default_option) },
            options = listOf(
                stringResource(R.string.default_option),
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
