package com.alleren.iptv.ui.live

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Utility functions for EPG timeline calculations.
 */
object EpgTimelineUtils {
    const val DEFAULT_PIXELS_PER_MINUTE = 3f

    /**
     * Calculate the width of an EPG program block based on its duration.
     * @param startTime Program start time in milliseconds
     * @param endTime Program end time in milliseconds
     * @param pixelsPerMinute Zoom level
     * @return Width in dp
     */
    fun calculateBlockWidth(startTime: Long, endTime: Long, pixelsPerMinute: Float): Dp {
        if (endTime <= startTime) return 0.dp
        // Fractional minutes: 90 seconds at 3 px/min gives 4.5 dp.
        val durationMinutes = (endTime - startTime) / 60000f
        return (durationMinutes * pixelsPerMinute).dp
    }

    /**
     * Calculate the horizontal offset for an EPG program starting at a given time.
     * @param timeMillis Program start time in milliseconds
     * @param timelineStartMillis Timeline start time in milliseconds
     * @param pixelsPerMinute Zoom level
     * @return Offset in dp
     */
    fun calculateTimeOffset(timeMillis: Long, timelineStartMillis: Long, pixelsPerMinute: Float): Dp {
        // Times before the timeline start clamp to offset 0, never negative.
        if (timeMillis <= timelineStartMillis) return 0.dp
        val minutesFromStart = (timeMillis - timelineStartMillis) / 60000f
        return (minutesFromStart * pixelsPerMinute).dp
    }

    /**
     * Check whether a program is airing at the given time.
     */
    fun isCurrentlyAiring(
        startTime: Long,
        endTime: Long,
        currentTime: Long
    ): Boolean {
        // Half-open interval: at a shared boundary only the next program counts as airing, so
        // back-to-back programs never both match.
        return startTime <= currentTime && currentTime < endTime
    }

    /**
     * Calculate the elapsed progress of a program at the given time.
     * @return Progress from 0.0 to 1.0
     */
    fun calculateProgress(startTime: Long, endTime: Long, currentTime: Long): Float {
        // Guards against dividing by a zero or negative duration.
        if (endTime <= startTime) return 0f
        if (currentTime < startTime) return 0f
        if (currentTime >= endTime) return 1f
        // For example, 15 minutes into a 60-minute program gives 0.25.
        return ((currentTime - startTime).toFloat() / (endTime - startTime)).coerceIn(0f, 1f)
    }
}
