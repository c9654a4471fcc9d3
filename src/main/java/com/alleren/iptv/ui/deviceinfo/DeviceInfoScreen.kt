/*
 * Shows a scrollable device information screen that lists build details as cards and ends with an
 * activation link shown as text and as a QR code. DeviceInfoScreen picks TV or phone sizing from
 * LocalDeviceMode and passes that flag to InfoCard and ActivationUrlCard. Each card keeps its own
 * focus state and switches between a glowing gradient border and a plain divider border. The
 * Android ID and app version are remembered, so they are read once while the screen stays
 * composed. The activation link embeds the Android ID, and ActivationUrlCard turns it into a
 * bitmap through generateQrBitmap.
 */
package com.alleren.iptv.ui.deviceinfo

import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.DeviceMode
import com.alleren.iptv.ui.theme.GradientBackground
import com.alleren.iptv.ui.theme.LocalDeviceMode
import com.alleren.iptv.ui.theme.CardSurface
import com.alleren.iptv.ui.theme.DividerColor
import com.alleren.iptv.ui.theme.PurpleGlow
import com.alleren.iptv.ui.theme.PurpleLight
import com.alleren.iptv.ui.theme.PurplePrimary
import com.alleren.iptv.ui.theme.TextMuted
import com.alleren.iptv.ui.theme.TextSecondary
import android.graphics.Color as AndroidColor

/**
 * onBack is handed unchanged to GradientBackground; this screen never calls it itself.
 */
@Composable
fun DeviceInfoScreen(
    onBack: (() -> Unit)? = null
) {
    val context = LocalContext.current
    val deviceMode = LocalDeviceMode.current
    // Any mode other than TV takes the compact phone sizes used throughout the screen.
    val isTvMode = deviceMode == DeviceMode.TV

    // Settings.Secure.getString can return null; the fallback text "N/A" then also ends up in the
    // activation link and its QR code.
    val androidId = remember {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "N/A"
    }
    // Flags 0 asks for no extra package data. A lookup failure of any kind, or a null versionName,
    // gives "N/A" instead of breaking composition.
    val appVersion = remember {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            pInfo.versionName ?: "N/A"
        } catch (_: Exception) {
            "N/A"
        }
    }

    // Rebuilt on each recomposition, but androidId is remembered, so the string stays equal and
    // the QR cache key in ActivationUrlCard does not change.
    val activationUrl = "https://portal.example?p=$androidId"

    GradientBackground(onBack = onBack) {
        // verticalScroll comes before the padding modifiers, so the padding is part of the
        // scrolled content and scrolls with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = if (isTvMode) 64.dp else 20.dp)
                .padding(top = if (isTvMode) 32.dp else 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Logo
            Image(
                painter = painterResource(R.drawable.mp5_logo),
                contentDescription = "Z5MP",
                modifier = Modifier.size(if (isTvMode) 72.dp else 56.dp),
                contentScale = ContentScale.Fit
            )

            Spacer(modifier = Modifier.height(if (isTvMode) 12.dp else 8.dp))

            Text(
                text = stringResource(R.string.device_info_title),
                color = Color.White,
                fontSize = if (isTvMode) 28.sp else 22.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(if (isTvMode) 28.dp else 20.dp))

            // Info cards
            val infoItems = listOf(
                stringResource(R.string.device_manufacturer) to Build.MANUFACTURER,
                stringResource(R.string.device_brand) to Build.BRAND,
                stringResource(R.string.device_model) to Build.MODEL,
                stringResource(R.string.device_android_version) to Build.VERSION.RELEASE,
                stringResource(R.string.device_app_version) to appVersion,
                stringResource(R.string.device_license_status) to stringResource(R.string.device_license_free)
            )

            // TV: grid 2 columnas / Móvil: una columna
            if (isTvMode) {
                // chunked(2) turns the six items into three rows of two. With an odd count, the
                // last chunk holds a single item.
                infoItems.chunked(2).forEach { pair ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each card gets weight(1f), so cards share the row width equally after
                        // the 16dp gap.
                        pair.forEach { (label, value) ->
                            InfoCard(
                                label = label,
                                value = value,
                                isTvMode = true,
                                modifier = Modifier.weight(1f)
                            )
                        }
                        // Keeps a lone last card at half width. With five items, the final chunk
                        // has one card, and this weighted spacer takes the other half instead of
                        // letting the card stretch across the row.
                        if (pair.size == 1) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                }
            } else {
                // In phone mode there is one card per row, and it spans the full width through
                // InfoCard's own fillMaxWidth.
                infoItems.forEach { (label, value) ->
                    InfoCard(label = label, value = value, isTvMode = false)
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }

            Spacer(modifier = Modifier.height(if (isTvMode) 24.dp else 16.dp))

            // Activation URL with QR
            ActivationUrlCard(url = activationUrl, isTvMode = isTvMode)

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * Renders one label/value card. focusable makes it a D-pad stop even though it has no click
 * action. The shadow and border are applied before clip, so the glow is not cut off.
 * onFocusChanged sits before focusable so it observes that modifier's focus. Padding comes last,
 * so only the text is inset.
 */
@Composable
private fun InfoCard(
    label: String,
    value: String,
    isTvMode: Boolean,
    modifier: Modifier = Modifier
) {
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(if (isTvMode) 14.dp else 10.dp)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (isFocused) Modifier
                    .shadow(12.dp, shape, ambientColor = PurpleGlow, spotColor = PurpleGlow)
                    .border(
                        width = 1.5.dp,
                        brush = Brush.linearGradient(listOf(PurplePrimary, PurpleLight)),
                        shape = shape
                    )
                else Modifier.border(
                    width = 1.dp,
                    color = DividerColor,
                    shape = shape
                )
            )
            .clip(shape)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        CardSurface.copy(alpha = 0.8f),
                        CardSurface.copy(alpha = 0.4f)
                    )
                ),
                shape = shape
            )
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .padding(if (isTvMode) 16.dp else 12.dp)
    ) {
        Column {
            Text(
                text = label,
                color = TextSecondary,
                fontSize = if (isTvMode) 13.sp else 11.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = value,
                color = Color.White,
                fontSize = if (isTvMode) 16.sp else 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Uses the same focus pattern as InfoCard with a larger radius and shadow. The whole card,
 * including the QR image, is one focus stop.
 */
@Composable
private fun ActivationUrlCard(url: String, isTvMode: Boolean) {
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(if (isTvMode) 16.dp else 12.dp)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (isFocused) Modifier
                    .shadow(16.dp, shape, ambientColor = PurpleGlow, spotColor = PurpleGlow)
                    .border(
                        width = 1.5.dp,
                        brush = Brush.linearGradient(listOf(PurplePrimary, PurpleLight)),
                        shape = shape
                    )
                else Modifier.border(
                    width = 1.dp,
                    color = DividerColor,
                    shape = shape
                )
            )
            .clip(shape)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        PurplePrimary.copy(alpha = 0.12f),
                        CardSurface.copy(alpha = 0.6f),
                        CardSurface.copy(alpha = 0.3f)
                    )
                ),
                shape = shape
            )
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .padding(if (isTvMode) 24.dp else 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.device_activation_url),
            color = TextSecondary,
            fontSize = if (isTvMode) 14.sp else 12.sp,
            fontWeight = FontWeight.Medium
        )

        Spacer(modifier = Modifier.height(if (isTvMode) 12.dp else 8.dp))

        Text(
            text = url,
            color = PurpleLight,
            fontSize = if (isTvMode) 16.sp else 13.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(if (isTvMode) 16.dp else 12.dp))

        // QR Code
        val qrSize = if (isTvMode) 200 else 150
        // Keyed on url, so the encode and the per-pixel copy run once per distinct link rather
        // than on every recomposition.
        val qrBitmap = remember(url) { generateQrBitmap(url, qrSize) }

        // generateQrBitmap returns null when encoding fails. The QR box is then left out, while
        // the scan hint below still shows.
        if (qrBitmap != null) {
            // The box in dp matches qrSize in pixels. The 8dp white padding leaves, on TV, a 184dp
            // area into which the 200px bitmap is scaled with Fit.
            Box(
                modifier = Modifier
                    .size(if (isTvMode) 200.dp else 150.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.White)
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    bitmap = qrBitmap.asImageBitmap(),
                    contentDescription = "QR Code",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.device_scan_qr),
            color = TextMuted,
            fontSize = if (isTvMode) 12.sp else 10.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Encodes content into a size-by-size QR bit matrix and copies it into a bitmap one pixel at a
 * time. Any exception gives null. For example, empty content, which QRCodeWriter rejects, or a
 * size that createBitmap refuses (zero or negative) ends as null rather than a crash.
 */
private fun generateQrBitmap(content: String, size: Int): Bitmap? {
    return try {
        // MARGIN 1 keeps a one-module quiet zone inside the bitmap. Error correction level M can
        // restore roughly 15 percent of damaged codewords.
        val hints = mapOf(
            EncodeHintType.MARGIN to 1,
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M
        )
        // QRCodeWriter scales the modules by a whole factor to fit the requested width and height
        // and fills the leftover space with white. The matrix is therefore size by size whenever
        // size exceeds the code's module count.
        val bitMatrix = QRCodeWriter().encode(
            content, BarcodeFormat.QR_CODE, size, size, hints
        )
        // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for pure
        // black and white.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        // Each pixel is set on its own: a 200 by 200 code means 40,000 setPixel calls, which is
        // why the caller remembers the result.
        for (x in 0 until size) {
            for (y in 0 until size) {
                // bitMatrix[x, y] is indexed by column then row, matching setPixel. A true bit
                // marks a dark module.
                bitmap.setPixel(x, y, if (bitMatrix[x, y]) AndroidColor.BLACK else AndroidColor.WHITE)
            }
        }
        bitmap
    } catch (_: Exception) {
        null
    }
}
