package com.alleren.iptv.ui.login

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer

/**
 * Restart lambda that recomposes the login screen body with the captured arguments.
 */
class LoginScreenKtExternalSyntheticLambda21(
    val text: String,
    val onTextChange: (String) -> Unit,
    val label: String,
    val placeholder: String,
    val inputType: Int,
    val isPassword: Boolean,
    val scrollState: ScrollState,
    val changed: Int,
    val defaultMask: Int
) : Function2<Composer, Int, Any?> {

    /**
     * Re-runs loginScreenBody with the captured arguments plus the composer and the new flags;
     * changed and defaultMask pass through unchanged so the re-run uses the same defaults.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return loginScreenBody(text, onTextChange, label, placeholder, inputType, isPassword, scrollState, changed, defaultMask,
                composer, changedFlags)
    }
}
