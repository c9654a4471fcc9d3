/*
 * Chooses between 12-hour and 24-hour clock display.
 */
package com.alleren.iptv.domain.model

enum class TimeFormat {
    H12,
    H24
}
