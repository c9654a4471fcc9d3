/*
 * Mirrors the connect button's handler for the save button: on key-down, Up focuses the password
 * requester and Left the connect requester, and returning true consumes the event.
 */
package com.alleren.iptv.ui.login

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SaveButtonKeyHandler(private val passwordReq: FocusRequester, private val connectReq: FocusRequester) : Function1<KeyEvent, Boolean> {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            val key = event.key
            if (key == Key.DirectionUp) {
                passwordReq.requestFocus()
                return true
            }
            if (key == Key.DirectionLeft) {
                connectReq.requestFocus()
                return true
            }
        }
        // Key-up events and all other keys return false, leaving them to other handlers.
        return false
    }
}
