/*
 * Renders a rounded, 70%-opaque black button labelled from string resources that runs the given
 * completion callback when pressed.
 */
package com.alleren.iptv.ui.splash

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alleren.iptv.R

/**
 * The click lambda is remembered with onComplete as its key, so a new lambda is made only when a
 * different callback is passed in.
 */
@Composable
internal fun AnimatedVisibilityScope.SkipAdButton(onComplete: () -> Unit) {
    // Skip Button
    Button(
            onClick = remember(onComplete) { { onComplete() } },
            colors = ButtonDefaults.buttonColors(containerColor = Color.Black.copy(alpha=0.7f)),
            shape = RoundedCornerShape(20.dp)
    ) {
        // The label is read from resources, so it follows the device's locale.
        Text(
                text = stringResource(R.string.skip),
                style = MaterialTheme.typography.labelMedium
        )
    }
}
