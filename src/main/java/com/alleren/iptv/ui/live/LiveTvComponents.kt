/*
 * Provides the building blocks of the live TV screen: a composition local for the EPG clock format
 * with its formatter, the category row, the portrait chip, the channel row and the channel list's
 * scroll indicator. D-pad focus is wired through FocusRequesters passed in by the caller. A
 * category row points right at the channel list's requester. The selected channel row, or the
 * first row when nothing is selected, carries that requester, and left presses in a row go back
 * through onFocusLeft. The channel row reads its now-playing title and progress from maps that the
 * caller keys by channel ids.
 */
package com.alleren.iptv.ui.live

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alleren.iptv.domain.model.LiveStream
import com.alleren.iptv.domain.model.TimeFormat
import com.alleren.iptv.ui.components.CategoryNameFormatter
import com.alleren.iptv.ui.theme.DarkNavyLight
import com.alleren.iptv.ui.theme.PurpleGlow
import com.alleren.iptv.ui.theme.PurpleLight
import com.alleren.iptv.ui.theme.PurplePrimary
import com.alleren.iptv.ui.theme.TextMuted
import com.alleren.iptv.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The EPG time format setting, provided by LiveTvScreen. */
internal val LocalEpgTimeFormat = compositionLocalOf { TimeFormat.H24 }

/** "HH:mm - HH:mm", or "h:mm a - h:mm a" when the setting is 12-hour. */
@Composable
internal fun formatEpgTime(startMs: Long, endMs: Long): String {
    // Without a provider the local's default of H24 applies, so any screen that does not set it
    // gets 24-hour times.
    val pattern = if (LocalEpgTimeFormat.current == TimeFormat.H12) "h:mm a" else "HH:mm"
    // A new formatter is created on each call and uses the device locale and time zone. A
    // programme from 14:05 to 15:30 renders as "14:05 - 15:30", or as "2:05 PM - 3:30 PM" in a
    // 12-hour English locale.
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
    return "${sdf.format(Date(startMs))} - ${sdf.format(Date(endMs))}"
}

/** A category row: "name (count)"; D-pad right moves focus to the channel list. */
@Composable
internal fun CategoryItem(
    name: String,
    count: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester
) {
    // Focus is tracked separately from selection, so a remote can focus one category while another
    // stays selected.
    var isFocused by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(
                when {
                    // Selection takes precedence over focus, so a focused selected row keeps the
                    // selected background and only adds the border.
                    isSelected -> DarkNavyLight
                    isFocused -> PurpleGlow
                    else -> Color.Transparent
                }
            )
            .then(if (isFocused) Modifier.border(1.dp, PurplePrimary, RoundedCornerShape(6.dp)) else Modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .focusProperties { right = focusRequester }
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        // The name passes through CategoryNameFormatter, and the count is appended in parentheses.
        // A count of 12 gives "<formatted name> (12)". maxLines = 1 ellipsises long names.
        Text(
            text = "${CategoryNameFormatter.format(name)} ($count)",
            color = if (isSelected) Color.White else if (isFocused) PurpleLight else TextSecondary,
            fontSize = 13.sp,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** A category chip of the portrait layout. */
@Composable
internal fun PortraitCategoryChip(name: String, isSelected: Boolean, onClick: () -> Unit) {
    // The chip does not track focus; its look depends only on isSelected.
    Box(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (isSelected) PurplePrimary else DarkNavyLight)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp)
    ) {
        Text(text = name, color = if (isSelected) Color.White else TextSecondary, fontSize = 13.sp, maxLines = 1)
    }
}

/**
 * One channel row: number, logo, name, the programme airing now and its progress. A tap selects
 * the channel (preview and EPG), a tap on the selected channel plays it, a long press asks for the
 * channel's options ([onOptions] with its id). D-pad left calls [onFocusLeft]; the row of the
 * selected channel (or the first row) carries [listFocus], so focus moving into the list lands on it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LiveChannelItem(
    channels: List<*>,
    stream: LiveStream,
    selectedChannelId: String?,
    currentPrograms: Map<*, *>,
    epgProgress: Map<*, *>,
    onChannelSelected: (LiveStream?) -> Unit,
    onChannelPlay: (LiveStream?) -> Unit,
    onOptions: (String?) -> Unit,
    onFocusLeft: () -> Unit,
    listFocus: FocusRequester,
    modifier: Modifier = Modifier
) {
    // Selection compares stream ids, so a row stays selected even when the list is rebuilt with
    // new LiveStream objects.
    val isSelected = stream.streamId == selectedChannelId
    // Both actions are remembered per stream and callback, so each row keeps the same click
    // lambdas across recompositions until one of those inputs changes.
    val onSelect = remember(stream, onChannelSelected) { ChannelSelectAction(onChannelSelected, stream) }
    val onPlay = remember(stream, onChannelPlay) { ChannelPlayAction(onChannelPlay, stream) }
    // XMLTV data is keyed by EPG channel id, the per-channel fallback by stream id
    val program = (stream.epgChannelId?.let { currentPrograms[it] } ?: currentPrograms[stream.streamId]) as? String
    // A missing id and a value that is not a Float both leave progress null, and then no progress
    // bar is drawn. The programme lookup above drops values that are not Strings in the same way.
    val progress = epgProgress[stream.streamId] as? Float
    // With no selection the first channel becomes the focus target, so channels [A, B] with
    // nothing selected gives A's id. Only the row with that id attaches listFocus, which keeps the
    // requester on a single node.
    val focusTarget = selectedChannelId ?: (channels.firstOrNull() as? LiveStream)?.streamId
    var isFocused by remember { mutableStateOf(false) }

    // clip comes before background, so the fill is rounded. The border appears only while the row
    // is focused. combinedClickable swaps the tap handler: the first tap on a row selects it, and
    // a tap on the row that is already selected plays it. The inner padding comes last, so the
    // padded area is clickable too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(
                when {
                    isSelected -> DarkNavyLight
                    isFocused -> PurpleGlow
                    else -> Color.Black.copy(alpha = 0.2f)
                }
            )
            .then(if (isFocused) Modifier.border(1.dp, PurplePrimary, RoundedCornerShape(6.dp)) else Modifier)
            .then(if (stream.streamId == focusTarget) Modifier.focusRequester(listFocus) else Modifier)
            .onPreviewKeyEvent {
                // Only the key-down of D-pad left is consumed. Returning true stops normal focus
                // search, so focus leaves the list only where onFocusLeft sends it. The key-up and
                // all other keys fall through.
                if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft) {
                    onFocusLeft()
                    true
                } else false
            }
            .onFocusChanged { isFocused = it.isFocused }
            .combinedClickable(
                onClick = if (isSelected) onPlay else onSelect,
                onLongClick = { onOptions(stream.streamId) }
            )
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The number is the position in channels counted from 1, so index 4 shows "5". indexOf
        // scans the whole list using equals, and a stream that is not in it shows 0.
        Text(
            text = "${channels.indexOf(stream) + 1}",
            color = TextMuted,
            fontSize = 12.sp,
            modifier = Modifier.width(28.dp)
        )
        // The spacer is inside the check, so a row without a logo gets no 8dp gap.
        if (!stream.logoUrl.isNullOrEmpty()) {
            AsyncImage(
                model = stream.logoUrl,
                contentDescription = null,
                modifier = Modifier.size(32.dp).clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Fit
            )
            Spacer(Modifier.width(8.dp))
        }
        // weight(1f) gives the name column all the room left after the number and the logo.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stream.name,
                color = if (isSelected) Color.White else TextSecondary,
                fontSize = 14.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // An empty programme title is treated like a missing one.
            if (!program.isNullOrEmpty()) {
                Text(text = program, color = TextMuted, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // The progress value is passed as a lambda, so the bar reads it when drawing.
            if (progress != null) {
                Spacer(Modifier.height(3.dp))
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth().height(2.dp),
                    color = PurplePrimary,
                    trackColor = Color.White.copy(alpha = 0.1f)
                )
            }
        }
    }
}

/** Scroll indicator of the channel list: a [trackColor] track and a [thumbColor] thumb. */
@Composable
internal fun ChannelScrollIndicator(
    state: LazyListState,
    modifier: Modifier = Modifier,
    trackColor: Color,
    thumbColor: Color
) {
    // Reading layoutInfo here makes the indicator recompose as the list scrolls.
    val info = state.layoutInfo
    val total = info.totalItemsCount
    val visible = info.visibleItemsInfo.size
    // Nothing is drawn, not even the track, when the list is empty or every item is visible. The
    // guard also keeps total - visible above zero for the division below.
    if (total == 0 || visible >= total) return
    Canvas(modifier) {
        drawRect(trackColor)
        // The thumb and its position scale with the list. With a height of 600px, total 100 and
        // visible 10, the thumb is 60px. If the first visible index is 45, the fraction is 45/90 =
        // 0.5, so the thumb's top sits at (600 - 60) × 0.5 = 270px.
        val thumbHeight = size.height * visible / total
        val fraction = (state.firstVisibleItemIndex.toFloat() / (total - visible)).coerceIn(0f, 1f)
        drawRect(thumbColor, Offset(0f, (size.height - thumbHeight) * fraction), Size(size.width, thumbHeight))
    }
}
