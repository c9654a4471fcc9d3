package com.alleren.iptv.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

// ── Small Action Button with focus support (TV remote) ─────────────

@Composable
private fun SmallActionButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    isTvMode: Boolean,
    tint: Color,
    focusedTint: Color,
    focusedBg: Color
) {
    // Only onFocusChanged writes this; it switches background, border and icon tint together.
    var isFocused by remember { mutableStateOf(false) }
    // The icon is centred, so TV mode leaves (44 − 24) / 2 = 10dp on each side and other modes
    // leave (36 − 18) / 2 = 9dp.
    val buttonSize = if (isTvMode) 44.dp else 36.dp
    val iconSize = if (isTvMode) 24.dp else 18.dp

    // onFocusChanged sits before focusable so it reports that trailing focus target; placed after
    // it, isFocused would stay false. The border repeats the clip radius so its outline follows
    // the clipped corners.
    Box(
        modifier = Modifier
            .size(buttonSize)
            .clip(RoundedCornerShape(if (isTvMode) 12.dp else 8.dp))
            .background(if (isFocused) focusedBg else Color.Transparent)
            .then(
                if (isFocused) Modifier.border(
                    1.dp,
                    focusedTint.copy(alpha = 0.5f),
                    RoundedCornerShape(if (isTvMode) 12.dp else 8.dp)
                ) else Modifier
            )
            .clickable(onClick = onClick)
            .onFocusChanged { isFocused = it.isFocused }
            .focusable(),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(iconSize),
            tint = if (isFocused) focusedTint else tint
        )
    }
}
