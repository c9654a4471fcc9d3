package com.alleren.iptv.ui.vod

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.alleren.iptv.R
import com.alleren.iptv.ui.theme.TextSecondary

// Label of the detail dialog's close button; white while the button holds focus.
@Composable
fun CloseButtonContent(isFocused: State<Boolean>) {
    Text(stringResource(R.string.close), color = if (isFocused.value) Color.White else TextSecondary, fontSize = 13.sp)
}
