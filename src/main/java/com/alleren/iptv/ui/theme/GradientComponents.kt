/*
 * Shared building blocks for the app's look: a full-screen background, a primary button and a
 * card, each painted with a brush from AppGradients. Only the background carries behaviour: given
 * an onBack callback, it routes the system Back action to it and, outside TV mode, adds an
 * on-screen back arrow.
 */
package com.alleren.iptv.ui.theme

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.DeviceMode

/** Full-screen app background; with [onBack], Back (and outside TV mode a back button) calls it. */
@Composable
fun GradientBackground(onBack: (() -> Unit)? = null, content: @Composable BoxScope.() -> Unit) {
    // The content is drawn first, so the back arrow added after it lies on top.
    Box(Modifier.fillMaxSize().background(AppGradients.screenBackground)) {
        content()
        if (onBack != null) {
            // BackHandler is registered whenever onBack is given, in TV mode too, where Back comes
            // only from the system key because the arrow is hidden.
            BackHandler(onBack = onBack)
            if (LocalDeviceMode.current != DeviceMode.TV) {
                IconButton(onClick = onBack, modifier = Modifier.align(Alignment.TopStart).padding(8.dp)) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.cd_back), tint = Color.White)
                }
            }
        }
    }
}

/** Primary action button drawn with the purple button gradient. */
@Composable
fun GradientButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // clip comes before background and clickable, so the gradient and the click ripple both follow
    // the rounded 24dp shape. Padding comes last, so it pads the text inside the clickable area.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(24.dp))
            .background(AppGradients.buttonGradient)
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = Color.White, fontWeight = FontWeight.SemiBold)
    }
}

/** Rounded card on the card gradient; children stack vertically. */
@Composable
fun GradientCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The same order as the button: clip, then gradient, then 12dp inner padding for the children.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(AppGradients.cardBackground)
            .padding(12.dp),
        content = content,
    )
}
