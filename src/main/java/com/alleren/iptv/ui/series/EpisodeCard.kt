package com.alleren.iptv.ui.series

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alleren.iptv.domain.model.Episode
import com.alleren.iptv.ui.theme.CardSurface
import com.alleren.iptv.ui.theme.TextSecondary

// One episode row: number and title, with the duration at the end when known.
@Composable
internal fun EpisodeCard(episode: Episode, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(8.dp))
            .background(CardSurface).clickable(onClick = onClick).padding(12.dp)
    ) {
        Text("${episode.episodeNumber}. ${episode.title}", color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
        episode.duration?.let { Text(it, color = TextSecondary, fontSize = 12.sp) }
    }
}
