/*
 * Shows a card of stream codec details that slides in from the right edge and fades in while
 * isVisible is true, then slides back out when it turns false. StreamInfoPanel reads each nullable
 * field of CodecInfo and adds an InfoRow under the title only for fields that are present. It
 * converts bitrate, frame rate and sample rate into readable units, and InfoRow lays out each
 * label and value pair.
 */
package com.alleren.iptv.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alleren.iptv.player.CodecInfo
import com.alleren.iptv.ui.theme.GradientCard
import com.alleren.iptv.ui.theme.PurplePrimary
import com.alleren.iptv.ui.theme.TextSecondary

@Composable
fun StreamInfoPanel(
    codecInfo: CodecInfo,
    isVisible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    AnimatedVisibility(
        visible = isVisible,
        enter = slideInHorizontally { it } + fadeIn(),
        exit = slideOutHorizontally { it } + fadeOut()
    ) {
        GradientCard(
            modifier = modifier.padding(16.dp)
        ) {
            Text(
                text = "Akış Bilgisi",
                color = PurplePrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(8.dp))

            // Absent fields produce no row, so when every field is null the card shows only the
            // title.
            codecInfo.videoCodecName?.let {
                InfoRow("Video Codec", it)
            }
            codecInfo.audioCodecName?.let {
                InfoRow("Ses Codec", it)
            }
            codecInfo.videoDecoderName?.let {
                InfoRow("Video Decoder", it)
            }
            codecInfo.audioDecoderName?.let {
                InfoRow("Ses Decoder", it)
            }
            codecInfo.audioChannels?.let {
                InfoRow("Ses Kanalları", it)
            }
            codecInfo.videoResolution?.let {
                InfoRow("Çözünürlük", it)
            }
            codecInfo.videoBitrate?.let {
                // Dividing by 1,000,000.0 gives megabits with one decimal, so 4_500_000 becomes
                // "4.5 Mbps". String.format uses the default locale, so the decimal separator can
                // be a comma.
                InfoRow("Bitrate", "%.1f Mbps".format(it / 1_000_000.0))
            }
            codecInfo.videoFps?.let {
                // One decimal place, so 29.97 shows as "30.0".
                InfoRow("FPS", "%.1f".format(it))
            }
            codecInfo.audioSampleRate?.let {
                // Divided by 1000 to express kilohertz, so 48000 shows as "48 kHz".
                InfoRow("Sample Rate", "${it / 1000} kHz")
            }
        }
    }
}

@Composable
private fun InfoRow(label: String, value: String) {
    Row(
        modifier = Modifier.padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "$label:",
            modifier = Modifier.width(120.dp),
            color = TextSecondary,
            fontSize = 13.sp
        )
        Text(
            text = value,
            color = Color.White,
            fontSize = 13.sp
        )
    }
}
