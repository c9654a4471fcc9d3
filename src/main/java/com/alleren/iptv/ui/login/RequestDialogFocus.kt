/*
 * Moves focus to the dialog's requester by calling requestFocus on it.
 */
package com.alleren.iptv.ui.login

import androidx.compose.ui.focus.FocusRequester

internal fun requestDialogFocus(dialogFocusReq: FocusRequester) { dialogFocusReq.requestFocus() }
