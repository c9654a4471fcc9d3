/*
 * Draws one programme row of an electronic programme guide list inside a lazy list. The owner
 * builds an EpgItemContent with the whole entry list, the currently airing programme and a
 * timestamp, then calls it with an item index from the list's item scope. Each row keeps its own
 * focus flag, highlights itself when focused or airing, shows the title and a formatted time
 * range, and adds a progress bar to the airing row.
 */
package com.alleren.iptv.ui.live

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alleren.iptv.domain.model.EpgEntry
import com.alleren.iptv.ui.theme.TextMuted

/**
 * Holds the data that every row shares; now must use the same units as EpgEntry start and end
 * times, because the progress bar compares them directly.
 */
internal class EpgItemContent(
    private val items: List<EpgEntry>,
    private val currentProgram: EpgEntry?,
    private val now: Long
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within the bounds of items, or the lookup throws.
        val entry = items[index]
        // The current programme is matched by equal start and end times, not by identity, so
        // several entries with the same times would all be highlighted.
        val isCurrent = currentProgram != null &&
            entry.startTime == currentProgram.startTime &&
            entry.endTime == currentProgram.endTime

        // The focus flag is remembered per row composition and is set only by the onFocusChanged
        // callback below.
        var isFocused by remember { mutableStateOf(false) }

        // Focus is checked first, so a focused airing row gets the stronger focus tint instead of
        // the airing tint.
        val bgColor = when {
            isFocused -> Color(0xFF1A3A5C).copy(alpha = 0.4f)
            isCurrent -> Color(0xFF1E4D7B).copy(alpha = 0.2f)
            else -> Color.Transparent
        }

        // onFocusChanged comes before focusable so it sees that node's focus, and the inner
        // padding follows background so the tint also covers the padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 2.dp)
                .border(
                    if (isFocused) 1.dp else 0.dp,
                    if (isFocused) Color(0xFF42A5F5) else Color.Transparent,
                    RoundedCornerShape(6.dp)
                )
                .clip(RoundedCornerShape(6.dp))
                .background(bgColor)
                .onFocusChanged { isFocused = it.isFocused }
                .focusable()
                .padding(horizontal = 8.dp, vertical = 4.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (isCurrent) {
                    Text(
                        text = "\u25B6",
                        color = Color(0xFF42A5F5),
                        fontSize = 12.sp
                    )
                    Spacer(Modifier.width(6.dp))
                } else {
                    // The blank text and spacer take the place of the marker, so titles line up
                    // roughly with the airing row's.
                    Text(
                        text = "  ",
                        color = Color(0xFF8899AA),
                        fontSize = 12.sp
                    )
                    Spacer(Modifier.width(6.dp))
                }

                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = entry.title,
                        color = if (isCurrent) Color(0xFF42A5F5) else Color(0xFF8899AA),
                        fontSize = 13.sp,
                        fontWeight = if (isCurrent) FontWeight.Medium else FontWeight.Normal,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        text = formatEpgTime(entry.startTime, entry.endTime),
                        color = TextMuted,
                        fontSize = 11.sp
                    )
                }
            }

            // For example, start 1000, end 2000 and now 1250 give 250/1000 = 0.25. A now before
            // the start is clamped to 0, and equal times give 0 instead of dividing by zero.
            if (isCurrent) {
                // Fraction of the running programme that has elapsed
                val progress = if (entry.endTime > entry.startTime) {
                    ((now - entry.startTime).toFloat() / (entry.endTime - entry.startTime)).coerceIn(0f, 1f)
                } else 0f
                Spacer(Modifier.height(4.dp))
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)),
                    color = Color(0xFF42A5F5),
                    trackColor = Color(0xFF1E3A5F)
                )
            }
        }
    }
}
