/*
 * Shows a detail panel for a VodStream: a poster beside its title and metadata, then an optional
 * plot, then a close button and a play button. Null or blank fields are skipped, and their spacers
 * go with them, so the layout closes up around missing data. The close button tracks its own focus
 * to draw a highlight. Focus moves to the play button on first composition. onDismiss and onPlay
 * go straight to the two buttons.
 */
package com.alleren.iptv.ui.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.VodStream
import com.alleren.iptv.ui.theme.AppGradients
import com.alleren.iptv.ui.theme.GradientButton
import com.alleren.iptv.ui.theme.DarkNavyLight
import com.alleren.iptv.ui.theme.TextSecondary

@Composable
fun ColumnScope.VodDetailContent(vod: VodStream, onDismiss: () -> Unit, onPlay: () -> Unit) {
    // Background comes before padding, so the gradient also fills the 16dp inset. The scroll keeps
    // a long plot reachable inside a bounded dialog.
    Column(modifier = Modifier
        .background(AppGradients.dialogBackground)
        .padding(16.dp)
        .verticalScroll(rememberScrollState())) {
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            // The poster and its 12dp gap appear only for a non-empty URL; otherwise the text
            // column starts at the row's left edge.
            if (!vod.posterUrl.isNullOrEmpty()) {
                AsyncImage(model = vod.posterUrl, contentDescription = vod.name,
                    modifier = Modifier.width(100.dp).height(150.dp).clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop)
                Spacer(Modifier.width(12.dp))
            }
            // Weight gives the text column all width left after the poster, so long titles wrap
            // instead of pushing the row wider.
            Column(modifier = Modifier.weight(1f)) {
                Text(vod.name, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                // For example, year "2020", no duration and rating "7.5" give ["📅 2020", "⭐ 7.5"],
                // shown side by side 8dp apart.
                val meta = buildList {
                    if (!vod.year.isNullOrBlank()) add("📅 ${vod.year}")
                    if (!vod.duration.isNullOrBlank()) add("⏱ ${vod.duration}")
                    if (!vod.rating.isNullOrBlank()) add("⭐ ${vod.rating}")
                }
                if (meta.isNotEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // The rating entry is found by its star prefix and drawn gold; the others
                        // use the secondary colour.
                        meta.forEach { t -> Text(t, color = if (t.startsWith("⭐")) Color(0xFFFFD700) else TextSecondary, fontSize = 12.sp) }
                    }
                }
                // Each spacer sits inside its field's check, so an absent director, cast or genre
                // leaves no empty gap.
                if (!vod.director.isNullOrBlank()) { Spacer(Modifier.height(6.dp)); Text("Yönetmen: ${vod.director}", color = TextSecondary, fontSize = 11.sp) }
                if (!vod.cast.isNullOrBlank()) { Spacer(Modifier.height(4.dp)); Text("Oyuncular: ${vod.cast}", color = TextSecondary, fontSize = 11.sp) }
                if (!vod.genre.isNullOrBlank()) { Spacer(Modifier.height(4.dp)); Text("Tür: ${vod.genre}", color = TextSecondary, fontSize = 11.sp) }
            }
        }
        if (!vod.plot.isNullOrBlank()) { Spacer(Modifier.height(12.dp)); Text(vod.plot, color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp) }
        Spacer(Modifier.height(16.dp))
        // This focus flag drives the background highlight below and is also handed to
        // CloseButtonContent.
        val isCloseFocused = remember { mutableStateOf(false) }
        val playFocus = remember { FocusRequester() }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            TextButton(onClick = onDismiss, modifier = Modifier
                .onFocusChanged { isCloseFocused.value = it.isFocused }
                .then(if (isCloseFocused.value) Modifier.background(DarkNavyLight, RoundedCornerShape(8.dp)) else Modifier)) {
                CloseButtonContent(isCloseFocused)
            }
            // The weighted spacer takes the free width, pushing the play button to the right end.
            Spacer(Modifier.weight(1f))
            GradientButton(stringResource(R.string.play), onPlay, Modifier.focusRequester(playFocus))
        }
        // The Unit key runs this once, when the panel enters composition. Any exception from
        // requestFocus is swallowed, leaving focus where it was.
        LaunchedEffect(Unit) { try { playFocus.requestFocus() } catch (_: Exception) {} }
    }
}
