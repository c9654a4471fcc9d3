package com.alleren.iptv.ui.profile

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alleren.iptv.ui.theme.cardSurface
import com.alleren.iptv.ui.theme.purpleAccent
import com.alleren.iptv.ui.theme.purpleGlow
import com.alleren.iptv.ui.theme.purpleLight
import com.alleren.iptv.ui.theme.purplePrimary

// Icon-and-label button drawn in a focus-aware gradient (primary) or card style.
@Composable
private fun ActionButton(
    icon: ImageVector,
    text: String,
    onClick: () -> Unit,
    isTvMode: Boolean,
    isPrimary: Boolean = false
) {
    // Focus state is local, so it resets whenever the button leaves composition. It drives the
    // gradient, shadow and border.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(if (isTvMode) 14.dp else 10.dp)

    val backgroundBrush = if (isPrimary) {
        // When focused, the stops shift one step lighter: purpleLight to purplePrimary instead of
        // purplePrimary to purpleAccent.
        Brush.horizontalGradient(
            listOf(
                if (isFocused) purpleLight else purplePrimary,
                if (isFocused) purplePrimary else purpleAccent
            )
        )
    } else {
        // Two equal stops give a flat fill while keeping one Brush type for both branches.
        Brush.horizontalGradient(
            listOf(cardSurface, cardSurface)
        )
    }

    // The focus callback comes before focusable() so it reports that element's focus, and padding
    // comes last so the background and click area include it.
    Row(
        modifier = Modifier
            .clip(shape)
            .then(
                if (isFocused) {
                    // Glow and outline appear only while focused, so focus is visible on TV
                    // without touch.
                    Modifier
                        .shadow(12.dp, shape, ambientColor = purpleGlow, spotColor = purpleGlow)
                        .border(1.5.dp, Color.White.copy(alpha = 0.4f), shape)
                } else Modifier
            )
            .background(backgroundBrush, shape)
            .clickable { onClick() }
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .padding(
                horizontal = if (isTvMode) 32.dp else 20.dp,
                vertical = if (isTvMode) 16.dp else 12.dp
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Text label beside the icon carries the meaning, so the icon has no description.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(if (isTvMode) 22.dp else 18.dp),
            tint = Color.White
        )
        Spacer(modifier = Modifier.width(if (isTvMode) 12.dp else 8.dp))
        Text(
            text = text,
            color = Color.White,
            fontSize = if (isTvMode) 16.sp else 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

// Falls back to a fixed purple when the hex string cannot be parsed.
private fun parseColor(hex: String): Color {
    // Any parse exception is caught, so malformed input cannot crash the caller.
    return try { Color(AndroidColor.parseColor(hex)) } catch (e: Exception) { Color(0xFF7B2FBE) }
}
