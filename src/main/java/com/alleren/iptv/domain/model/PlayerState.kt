/*
 * Snapshot of playback: playing and buffering flags, an optional error and the current StreamMode.
 */
package com.alleren.iptv.domain.model

data class PlayerState(
    val isPlaying: Boolean,
    val isBuffering: Boolean,
    val error: PlayerError?,
    val currentStreamMode: StreamMode
)
