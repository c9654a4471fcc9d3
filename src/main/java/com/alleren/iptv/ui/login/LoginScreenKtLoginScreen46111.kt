package com.alleren.iptv.ui.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alleren.iptv.R

internal class LoginScreenKtLoginScreen46111(private val uiState: State<LoginUiState>) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C347@18681L79:LoginScreen.kt#mi51kw")
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1688218126, changed, -1,
                        "com.alleren.iptv.ui.login.LoginScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginScreen.kt:335)")
            }
            // Maps a typed LoginError to a localized string. A null error yields null here.
            val it: LoginError? = uiState.value.loginError
            composer.startReplaceableGroup(868537816)
            sourceInformation(composer, "")
            val str: String?
            if (it == null) {
                str = null
            } else if (it is LoginError.ConnectionError) {
                composer.startReplaceableGroup(-597161749)
                sourceInformation(composer, "337@17945L41")
                str = stringResource(R.string.error_connection, composer, 0)
                composer.endReplaceableGroup()
            } else if (it is LoginError.InvalidUrlFormat) {
                composer.startReplaceableGroup(-597158420)
                sourceInformation(composer, "338@18049L42")
                str = stringResource(R.string.error_invalid_url, composer, 0)
                composer.endReplaceableGroup()
            } else if (it is LoginError.M3UConnectionError) {
                composer.startReplaceableGroup(-597154993)
                sourceInformation(composer, "339@18156L45")
                str = stringResource(R.string.error_m3u_connection, composer, 0)
                composer.endReplaceableGroup()
            } else {
                // AutoLoginFailed is the last handled case. Any other LoginError still opens and
                // closes its own group before throwing, so start and end calls stay balanced.
                if (it !is LoginError.AutoLoginFailed) {
                    composer.startReplaceableGroup(-597163883)
                    composer.endReplaceableGroup()
                    throw NoWhenBranchMatchedException()
                }
                composer.startReplaceableGroup(-597151540)
                sourceInformation(composer, "340@18263L74")
                val message: String? = it.message
                // A null message becomes an empty format argument rather than a null one.
                val formatArgs = arrayOf<Any>(message ?: "")
                str = stringResource(R.string.error_auto_login_failed, formatArgs, composer, 0)
                composer.endReplaceableGroup()
            }
            composer.endReplaceableGroup()
            // A mapped LoginError takes priority. The plain error string shows only when
            // loginError is null.
            val errorText: String? = str ?: uiState.value.error
            composer.startReplaceableGroup(868557076)
            sourceInformation(composer, "*344@18473L116")
            // With no text, nothing is drawn and no space is reserved.
            if (errorText != null) {
                Text(errorText, Modifier.fillMaxWidth(), AccentColor, 14.sp, null, null, null, TextUnit.Unspecified, null,
                        TextAlign.Center, TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null, TextStyle.Default,
                        composer, 3504, 0, 130544)
            }
            composer.endReplaceableGroup()
            // The spinner does not depend on the error text, so both can appear at once while
            // loading.
            if (uiState.value.isLoading) {
                CircularProgressIndicator(Modifier.size(32.dp), AccentColor, 0.dp, Color.Transparent, StrokeCap.Butt,
                        composer, 54, 28)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
