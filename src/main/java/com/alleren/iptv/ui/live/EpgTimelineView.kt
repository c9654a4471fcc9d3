/*
 * Draws a scrollable program guide grid with four parts: a fixed column of channel logos and names
 * on the left, an hourly time header across the top, one row of program blocks per channel, and a
 * vertical line at the current time. EpgTimelineView owns the shared state: the selected program,
 * a remembered local midnight that anchors every horizontal position, and two scroll states. The
 * horizontal scroll state goes to both the header and the grid, and the vertical one goes to both
 * the channel column and the grid, so each pair moves together. Tapping a block stores it as the
 * selected program, passes it to the caller, and opens a detail dialog until it is dismissed.
 */
package com.alleren.iptv.ui.live

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alleren.iptv.domain.model.EpgEntry
import com.alleren.iptv.domain.model.LiveStream
import com.alleren.iptv.ui.theme.CardSurface
import com.alleren.iptv.ui.theme.DarkNavy
import com.alleren.iptv.ui.theme.DarkNavyMid
import com.alleren.iptv.ui.theme.DividerColor
import com.alleren.iptv.ui.theme.PurplePrimary
import com.alleren.iptv.ui.theme.TextMuted
import com.alleren.iptv.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Timeline constants */
private const val PIXELS_PER_MINUTE = 3f
/**
 * Used by both the channel column and each program row, so the nth channel label lines up with the
 * nth row of blocks.
 */
private const val ROW_HEIGHT = 52
/**
 * Width in dp of the left column; the grid takes whatever width remains through its weight.
 */
private const val CHANNEL_COLUMN_WIDTH = 120
/**
 * Sets the height of the header row and also of the blank spacer at the top of the channel column,
 * which keeps the two columns vertically aligned.
 */
private const val TIME_HEADER_HEIGHT = 36
/**
 * Sets both the number of hour cells in the header and the grid width: 24 hours × 60 minutes × 3
 * gives 4320, and the code applies this number as dp.
 */
private const val TIMELINE_HOURS = 24

/**
 * EPG timeline view composable:
 * - Time headers on top
 * - Channel labels on left
 * - Program blocks in center
 * - Now indicator (vertical line at current time)
 * - Program info dialog on click
 */
@Composable
fun EpgTimelineView(
    channels: List<LiveStream>,
    epgData: Map<String, List<EpgEntry>>,
    currentTimeMillis: Long,
    onProgramClick: (EpgEntry) -> Unit,
    isLoading: Boolean,
    onBackClick: () -> Unit,
) {
    // Non-null only while the detail dialog is open; a block click sets it and the dialog's
    // dismiss clears it.
    var selectedProgram by remember { mutableStateOf<EpgEntry?>(null) }

    // 24-hour timeline starting from midnight
    val timelineStartMillis = remember {
        // Calendar.getInstance uses the default time zone, so zeroing the hour, minute, second and
        // millisecond fields gives the start of the current local day. Because remember has no
        // keys, this value is computed once when the view enters composition. Every block offset
        // and every header label is measured from it.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.timeInMillis
    }

    // Attached to both the time header and the program grid, so hour labels stay above the
    // matching blocks when the grid is scrolled sideways.
    val horizontalScrollState = rememberScrollState()
    // Attached to both the channel column and the program grid, so each channel label stays beside
    // its row during vertical scrolling.
    val verticalScrollState = rememberScrollState()

    Column(modifier = Modifier.fillMaxSize()) {
        // Top bar with back button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(CardSurface)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBackClick) {
                Text("<", color = Color.White, fontSize = 18.sp)
            }
            Text(
                text = "EPG Zaman Çizelgesi",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
            // This weighted spacer pushes the loading spinner to the right end of the bar.
            Spacer(modifier = Modifier.weight(1f))
            // Loading only adds the spinner; the grid below is still drawn from whatever channels
            // and EPG data were passed in.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = PurplePrimary,
                    strokeWidth = 2.dp,
                )
            }
        }

        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.Top,
        ) {
            // Left column: channel logos (fixed)
            ChannelLogoColumn(
                channels = channels,
                verticalScrollState = verticalScrollState,
                modifier = Modifier.width(CHANNEL_COLUMN_WIDTH.dp),
            )

            // Right: scrollable timeline grid
            Column(modifier = Modifier.weight(1f)) {
                // Time header row
                TimeHeaderRow(
                    timelineStartMillis = timelineStartMillis,
                    hours = TIMELINE_HOURS,
                    horizontalScrollState = horizontalScrollState,
                )

                // Program grid
                Box(modifier = Modifier.weight(1f)) {
                    // The Box gives the grid all the height left under the header. The click
                    // lambda first stores the entry, which opens the dialog, and then forwards it
                    // to the caller.
                    ProgramGrid(
                        channels = channels,
                        epgData = epgData,
                        currentTimeMillis = currentTimeMillis,
                        timelineStartMillis = timelineStartMillis,
                        pixelsPerMinute = PIXELS_PER_MINUTE,
                        horizontalScrollState = horizontalScrollState,
                        verticalScrollState = verticalScrollState,
                        onProgramClick = { selectedProgram = it; onProgramClick(it) },
                    )
                }
            }
        }
    }

    // Program detail dialog
    selectedProgram?.let { program ->
        ProgramDetailDialog(
            program = program,
            onDismiss = { selectedProgram = null },
        )
    }
}

// -- Channel Logo Column --

@Composable
private fun ChannelLogoColumn(
    channels: List<LiveStream>,
    verticalScrollState: ScrollState,
    modifier: Modifier = Modifier,
) {
    // The top spacer has the same height as the time header, so the first channel row starts at
    // the same y position as the first program row.
    Column(modifier = modifier.fillMaxHeight().background(CardSurface)) {
        // Empty space for time header
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(TIME_HEADER_HEIGHT.dp)
                .background(DarkNavyMid)
        )

        // Channel rows (scrollable vertically, synced with grid)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(verticalScrollState),
        ) {
            // Rows are emitted in list order, one ROW_HEIGHT each, just as ProgramGrid does. Both
            // composables must receive the same list for the labels to match the rows.
            channels.forEach { channel ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ROW_HEIGHT.dp)
                        .padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // When the logo URL is null or empty, both the image and its gap are skipped,
                    // so the name starts right at the row padding.
                    if (!channel.logoUrl.isNullOrEmpty()) {
                        AsyncImage(
                            model = channel.logoUrl,
                            contentDescription = channel.name,
                            modifier = Modifier
                                .size(28.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            contentScale = ContentScale.Fit,
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                    // The weight gives the name the width left after the logo; long names stop at
                    // two lines with an ellipsis.
                    Text(
                        text = channel.name,
                        color = TextSecondary,
                        fontSize = 11.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

// -- Time Header Row --

@Composable
private fun TimeHeaderRow(
    timelineStartMillis: Long,
    hours: Int,
    horizontalScrollState: ScrollState,
) {
    // 3 × 60 = 180, used as the dp width of each hour cell. So 24 cells span 4320 dp, which
    // matches the row width in ProgramGrid and keeps labels over their hours.
    val pixelsPerHour = PIXELS_PER_MINUTE * 60f
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(TIME_HEADER_HEIGHT.dp)
            .background(DarkNavyMid)
            .horizontalScroll(horizontalScrollState),
        verticalAlignment = Alignment.Top,
    ) {
        // The Calendar steps forward from the timeline start, one hour per cell.
        val cal = Calendar.getInstance()
        cal.timeInMillis = timelineStartMillis

        for (i in 0 until hours) {
            // Reads the hour of the current step, so the cells read "00:00", "01:00" and so on up
            // to "23:00".
            val hourLabel = String.format("%02d:00", cal.get(Calendar.HOUR_OF_DAY))
            // drawBehind draws a 1-pixel line at the left edge of each cell to mark the hour
            // boundary.
            Box(
                modifier = Modifier
                    .width((pixelsPerHour).dp)
                    .fillMaxHeight()
                    .drawBehind {
                        // Vertical separator line
                        drawLine(
                            color = DividerColor,
                            start = Offset(0f, 0f),
                            end = Offset(0f, size.height),
                            strokeWidth = 1f,
                        )
                    },
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = hourLabel,
                    color = TextMuted,
                    fontSize = 11.sp,
                    modifier = Modifier.padding(start = 4.dp),
                )
            }
            // The calendar advances only after the cell is emitted, so the next iteration labels
            // the following hour.
            cal.add(Calendar.HOUR_OF_DAY, 1)
        }
    }
}

// -- Program Grid --

@Composable
private fun ProgramGrid(
    channels: List<LiveStream>,
    epgData: Map<String, List<EpgEntry>>,
    currentTimeMillis: Long,
    timelineStartMillis: Long,
    pixelsPerMinute: Float,
    horizontalScrollState: ScrollState,
    verticalScrollState: ScrollState,
    onProgramClick: (EpgEntry) -> Unit,
) {
    // 24 × 60 = 1440 minutes; at 3 per minute every row is 4320 dp wide, the same as the header's
    // total width.
    val totalTimelineMinutes = TIMELINE_HOURS * 60
    val totalWidthDp = (totalTimelineMinutes * pixelsPerMinute).dp

    // Current time offset for "now" indicator
    val nowOffset = EpgTimelineUtils.calculateTimeOffset(
        currentTimeMillis, timelineStartMillis, pixelsPerMinute,
    )
    // The now line lies outside the scrolled content, so its x is nowOffset minus the horizontal
    // scroll. The scroll value is in pixels and is converted to dp with this density. For example,
    // with nowOffset at 1800 dp and a scroll of 1500 dp, the line is drawn 300 dp from the grid's
    // left edge.
    val density = LocalDensity.current

    // The Box draws the now line on top of the scrolled rows and sizes it to the grid's full
    // height.
    Box {
        // Both scroll modifiers sit on this one Column, so the content moves in both directions.
        // It uses the same state objects as the channel column and the header.
        Column(
            modifier = Modifier
                .verticalScroll(verticalScrollState)
                .horizontalScroll(horizontalScrollState),
        ) {
            // The lookup tries epgChannelId first. If that is null or has no entry in the map, it
            // tries streamId, and if that also misses, the row is drawn empty.
            channels.forEach { channel ->
                // XMLTV data is keyed by EPG channel id, the per-channel fallback by stream id
                val programs = channel.epgChannelId?.let { epgData[it] } ?: epgData[channel.streamId] ?: emptyList()
                // A row is emitted for every channel, even one with no programs, so the rows stay
                // aligned with the channel column.
                ProgramRow(
                    programs = programs,
                    currentTimeMillis = currentTimeMillis,
                    timelineStartMillis = timelineStartMillis,
                    pixelsPerMinute = pixelsPerMinute,
                    totalWidthDp = totalWidthDp,
                    onProgramClick = onProgramClick,
                )
            }
        }

        // Now indicator line (scroll value is in pixels)
        Box(
            modifier = Modifier
                .offset(x = nowOffset - with(density) { horizontalScrollState.value.toDp() })
                .width(2.dp)
                .fillMaxHeight()
                .background(PurplePrimary),
        )
    }
}

// -- Single Program Row --

@Composable
private fun ProgramRow(
    programs: List<EpgEntry>,
    currentTimeMillis: Long,
    timelineStartMillis: Long,
    pixelsPerMinute: Float,
    totalWidthDp: Dp,
    onProgramClick: (EpgEntry) -> Unit,
) {
    // The row has a fixed width, and each block is placed by its own offset from the row's left
    // edge.
    Box(
        modifier = Modifier
            .width(totalWidthDp)
            .height(ROW_HEIGHT.dp),
    ) {
        // An empty list draws one full-width placeholder row instead of blocks.
        if (programs.isEmpty()) {
            // Empty slot
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(DarkNavy.copy(alpha = 0.5f))
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = "Program bilgisi yok",
                    color = TextMuted,
                    fontSize = 10.sp,
                )
            }
        } else {
            // Each block is placed independently, so the list order does not affect position.
            // Where blocks overlap, later ones are drawn on top.
            programs.forEach { program ->
                val offset = EpgTimelineUtils.calculateTimeOffset(
                    program.startTime, timelineStartMillis, pixelsPerMinute,
                )
                val width = EpgTimelineUtils.calculateBlockWidth(
                    program.startTime, program.endTime, pixelsPerMinute,
                )
                // isAiring controls the block's tint, its border, and the colour and weight of its
                // title.
                val isAiring = EpgTimelineUtils.isCurrentlyAiring(
                    program.startTime, program.endTime, currentTimeMillis,
                )

                // Blocks with zero or negative width are skipped, so they leave no clickable area.
                if (width > 0.dp) {
                    // The outer 1 dp padding comes before the clip and background, which leaves a
                    // small gap between neighbouring blocks. The clickable comes after the
                    // background, so the whole tinted area responds to taps. The inner padding
                    // comes last and only spaces the title from the block's edge.
                    Box(
                        modifier = Modifier
                            .offset(x = offset)
                            .width(width)
                            .height(ROW_HEIGHT.dp)
                            .padding(1.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(
                                if (isAiring) PurplePrimary.copy(alpha = 0.3f)
                                else CardSurface.copy(alpha = 0.6f)
                            )
                            .then(
                                if (isAiring) Modifier.border(
                                    1.dp, PurplePrimary, RoundedCornerShape(4.dp),
                                ) else Modifier
                            )
                            .clickable { onProgramClick(program) }
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // Airing programs get white, medium-weight titles; the others use the
                        // secondary colour at normal weight.
                        Text(
                            text = program.title,
                            color = if (isAiring) Color.White else TextSecondary,
                            fontSize = 11.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            fontWeight = if (isAiring) FontWeight.Medium else FontWeight.Normal,
                        )
                    }
                }
            }
        }
    }
}

// -- Program Detail Dialog --

@Composable
private fun ProgramDetailDialog(
    program: EpgEntry,
    onDismiss: () -> Unit,
) {
    // Times are formatted as 24-hour HH:mm in the default locale and time zone, matching the
    // midnight the grid is anchored to.
    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
    val startStr = sdf.format(Date(program.startTime))
    val endStr = sdf.format(Date(program.endTime))

    // With dismissButton set to null, only the confirm button is shown. Both that button and an
    // outside tap call onDismiss, which clears the selection and closes the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = CardSurface,
        shape = RoundedCornerShape(12.dp),
        title = {
            Text(
                text = program.title,
                color = Color.White,
                fontWeight = FontWeight.Bold,
            )
        },
        text = {
            Column {
                Text(
                    text = "$startStr - $endStr",
                    color = PurplePrimary,
                    fontSize = 13.sp,
                )
                // The spacer and the description appear only for a non-blank description;
                // otherwise the dialog shows just the title and the time range.
                if (!program.description.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = program.description,
                        color = TextSecondary,
                        fontSize = 13.sp,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("Tamam", color = PurplePrimary)
            }
        },
        dismissButton = null,
    )
}
