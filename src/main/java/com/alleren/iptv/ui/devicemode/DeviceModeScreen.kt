/*
 * Shows a centred prompt and two gradient buttons, one per device mode. Each button reports its
 * mode through onModeSelected, and the caller acts on the choice.
 */
package com.alleren.iptv.ui.devicemode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.DeviceMode
import com.alleren.iptv.ui.theme.GradientBackground
import com.alleren.iptv.ui.theme.GradientButton

/** First-launch choice between the TV and the mobile/tablet layout; a Fire TV lists TV first. */
@Composable
fun DeviceModeScreen(isFireTV: Boolean, onModeSelected: (DeviceMode) -> Unit) {
    // The list is written TV first. isFireTV changes only the order in which the buttons appear,
    // never which modes are offered.
    val modes = listOf(DeviceMode.TV to R.string.device_mode_tv, DeviceMode.MOBILE_TABLET to R.string.device_mode_mobile)
    GradientBackground {
        // Modifier.align with a single Alignment only exists in a box scope, so the background's
        // content is a box and the column sits at its centre.
        Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.device_mode_label), color = Color.White, fontSize = 22.sp)
            Spacer(Modifier.height(24.dp))
            // When isFireTV is false the reversed list puts the mobile/tablet button first, giving
            // [MOBILE_TABLET, TV].
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                (if (isFireTV) modes else modes.reversed()).forEach { (mode, label) ->
                    GradientButton(text = stringResource(label), onClick = { onModeSelected(mode) })
                }
            }
        }
    }
}
