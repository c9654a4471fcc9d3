/*
 * Draws a clickable grid card with an optional cropped poster above the title and an optional
 * rating line. The poster and the text block are stacked in one column, so a card without a poster
 * is shorter than one with a poster.
 */
package com.alleren.iptv.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alleren.iptv.ui.theme.CardSurface

// Grid card for a movie or series: poster (when there is one), title and rating.
@Composable
fun PosterCard(posterUrl: String?, title: String, rating: String?, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // clickable comes after fillMaxWidth, so the whole card width responds to a tap, not only the
    // text area.
    Card(
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = CardSurface)
    ) {
        Column {
            // A null or empty URL skips the image and does not reserve its 120dp. A blank URL that
            // is not empty still goes to the image loader.
            if (!posterUrl.isNullOrEmpty()) {
                // Only the top corners are clipped, so the image follows the card's 8dp shape and
                // the text area continues below it.
                AsyncImage(
                    model = posterUrl,
                    contentDescription = title,
                    modifier = Modifier.fillMaxWidth().height(120.dp)
                        .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
                    contentScale = ContentScale.Crop
                )
            }
            Column(modifier = Modifier.padding(10.dp)) {
                // Titles longer than two lines end in an ellipsis, which keeps card heights
                // bounded in a grid.
                Text(title, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium,
                    maxLines = 2, overflow = TextOverflow.Ellipsis)
                // Unlike the poster check, a rating made only of whitespace counts as missing, so
                // no star is drawn for it.
                if (!rating.isNullOrBlank()) Text("⭐ $rating", color = Color(0xFFFFD700), fontSize = 11.sp)
            }
        }
    }
}
