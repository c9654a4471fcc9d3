/*
 * Renders the app-language row of the settings list as a dropdown. It reads the current code from
 * the shared settings state and shows its localized name. When the user picks a label, it turns
 * that label back into a code and passes it to the view model.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R

internal class LanguageSettingItem(
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {

    @Composable
    fun LazyItemScope.Content() {
        val label = stringResource(R.string.app_language_label)
        val appLanguage = uiState.value.appLanguage
        // Any code other than tr, en or de, such as fr or an empty string, is shown with the
        // Turkish label.
        val selected = when (appLanguage) {
            "tr" -> stringResource(R.string.lang_turkish)
            "en" -> stringResource(R.string.lang_english)
            "de" -> stringResource(R.string.lang_german)
            else -> stringResource(R.string.lang_turkish)
        }
        // Built from the same resources as the selected label, so that label matches one of these
        // entries.
        val options = listOf(
            stringResource(R.string.lang_turkish),
            stringResource(R.string.lang_english),
            stringResource(R.string.lang_german)
        )
        // Maps the localized display label back to a language code.
        val onSelected: (String) -> Unit = { item ->
            val langCode = when (item) {
                "Türkçe" -> "tr"
                "İngilizce", "English" -> "en"
                "Deutsch", "Almanca", "German" -> "de"
                else -> "tr"
            }
            viewModel.setAppLanguage(langCode)
        }

        DropdownSetting(
            title = label,
            value = selected,
            options = options,
            onValueChange = onSelected
        )
    }
}
