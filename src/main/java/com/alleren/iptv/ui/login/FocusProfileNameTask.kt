/*
 * Suspending action that asks the held FocusRequester to move focus onto the profile name field.
 */
package com.alleren.iptv.ui.login

import androidx.compose.ui.focus.FocusRequester

class FocusProfileNameTask(private val profileNameReq: FocusRequester) {
    suspend operator fun invoke() {
        // Focus failures are ignored
        try {
            profileNameReq.requestFocus()
        } catch (e: Exception) {}
    }
}
