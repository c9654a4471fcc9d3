/*
 * Declares a player wrapper in which playStream starts a URL with a StreamMode and a live flag,
 * and control calls pause, resume, seek, change speed or select and disable tracks. StateFlows
 * publish player state, position, duration, buffering, track lists, selected track indexes, codec
 * details, the surface choice and audio fallback events for observers.
 */
package com.alleren.iptv.domain.repository

import com.alleren.iptv.domain.model.AudioTrack
import com.alleren.iptv.domain.model.PlayerState
import com.alleren.iptv.domain.model.StreamMode
import com.alleren.iptv.domain.model.SubtitleTrack
import com.alleren.iptv.player.AudioFallbackEvent
import com.alleren.iptv.player.CodecInfo
import kotlinx.coroutines.flow.StateFlow

interface ExoPlayerManager {
    /**
     * Typed as Any?, so callers must cast to the concrete player type they expect and handle null.
     */
    val player: Any?
    val playerState: StateFlow<PlayerState>
    val currentPosition: StateFlow<Long>
    val duration: StateFlow<Long>
    val bufferedPercentage: StateFlow<Int>
    val audioTracks: StateFlow<List<AudioTrack>>
    val subtitleTracks: StateFlow<List<SubtitleTrack>>
    val selectedAudioTrackIndex: StateFlow<Int>
    val selectedSubtitleTrackIndex: StateFlow<Int>

    // Diagnostic/debug info
    val streamUrl: String
    val codecInfo: StateFlow<CodecInfo>
    val useSurfaceView: StateFlow<Boolean>

    // Audio fallback event
    val audioFallbackEvent: StateFlow<AudioFallbackEvent>

    fun playStream(url: String, mode: StreamMode, isLive: Boolean)
    fun pause()
    fun resume()
    fun seekTo(positionMs: Long)
    fun setPlaybackSpeed(speed: Float)
    fun release()
    fun selectAudioTrack(trackIndex: Int)
    fun selectSubtitleTrack(trackIndex: Int)
    fun disableSubtitles()

    /**
     * Attempts to switch to an alternate audio track.
     */
    fun tryAlternateAudioTrack()
}
