/*
 * Names the two stream formats a profile can prefer; TS is the profile default.
 */
package com.alleren.iptv.domain.model

enum class StreamMode {
    TS,
    HLS
}
