/*
 * Renders the login status row from the shared UI state: a centred error line in the accent
 * colour, then a spinner while loading. Every value is read through uiState.value, so the row
 * recomposes whenever that state changes.
 */
package com.alleren.iptv.ui.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alleren.iptv.R

internal class LoginStatusItem(private val uiState: State<LoginUiState>) {

    @Composable
    fun LazyItemScope.invoke() {
            val loginError: LoginError? = uiState.value.loginError
            // Each typed error maps to a localized string; AutoLoginFailed fills its message into
            // the format and uses an empty string when the message is null.
            val loginErrorText: String? = when (loginError) {
                null -> null
                is LoginError.ConnectionError -> stringResource(R.string.error_connection)
                is LoginError.InvalidUrlFormat -> stringResource(R.string.error_invalid_url)
                is LoginError.M3UConnectionError -> stringResource(R.string.error_m3u_connection)
                is LoginError.AutoLoginFailed -> stringResource(R.string.error_auto_login_failed, loginError.message ?: "")
            }
            // A typed error wins over the plain error string, so at most one message shows; with
            // neither set, no text is drawn.
            val errorText: String? = loginErrorText ?: uiState.value.error
            if (errorText != null) {
                Text(errorText, Modifier.fillMaxWidth(), AccentColor, 14.sp, textAlign = TextAlign.Center)
            }
            if (uiState.value.isLoading) {
                CircularProgressIndicator(Modifier.size(32.dp), AccentColor)
            }
    }
}
