/*
 * Wraps a single media3 ExoPlayer behind ExoPlayerManager and mirrors its state into StateFlows.
 * ensurePlayerCreated builds the player lazily from the buffer, passthrough and hardware-decoder
 * settings, and starts a main-thread poll of position, duration and buffer level. release tears
 * all of this down so that the next call rebuilds it. playStream rewrites Xtream live URLs to the
 * chosen mode, resets per-stream state and prepares playback. On each track change the audio and
 * subtitle lists are refreshed and, once per stream, AudioCodecDefenseManager picks a preferred
 * audio track; an audio renderer error steps on to another audio track.
 */
package com.alleren.iptv.player

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.alleren.iptv.domain.model.AudioTrack
import com.alleren.iptv.domain.model.BufferSize
import com.alleren.iptv.domain.model.PlayerError
import com.alleren.iptv.domain.model.PlayerState
import com.alleren.iptv.domain.model.StreamMode
import com.alleren.iptv.domain.model.SubtitleTrack
import com.alleren.iptv.domain.repository.AppSettingsManager
import com.alleren.iptv.domain.repository.ExoPlayerManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The one ExoPlayer of the app. It is created on first use and again after release(), on the main
 * thread. An Xtream live URL is played with the extension and MIME type of the requested mode.
 */
@OptIn(UnstableApi::class)
class ExoPlayerManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsManager: AppSettingsManager,
    private val audioCodecDefenseManager: AudioCodecDefenseManager,
) : ExoPlayerManager {

    private companion object {
        /**
         * Position, duration and buffer level are copied into their flows every half second.
         */
        const val POSITION_POLL_MS = 500L
        // <server>/live/<user>/<pass>/<id>.ts|.m3u8
        val XTREAM_LIVE_EXT = Regex("(/live/[^/]+/[^/]+/[^/]+)\\.(ts|m3u8)$")
    }

    /**
     * Null before the first ensurePlayerCreated and after release. Pause, resume, seek and the
     * track calls do nothing while it is null.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * One factory outlives every player built here, so the User-Agent that playStream sets applies
     * to all later HTTP loads. Cross-protocol redirects let an HTTP stream redirect to HTTPS and
     * back.
     */
    private val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
    /**
     * The poll reads the player, which belongs to the main thread it was built on, so the scope
     * runs on Main. SupervisorJob keeps one failed child from cancelling the scope. Only pollJob
     * is ever cancelled, never the scope itself.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var pollJob: Job? = null
    /**
     * Set by playStream. While true, the poll reports duration 0 and the saved speed setting is
     * not applied.
     */
    private var isLive = true
    /**
     * Makes the preferred audio track apply once per stream, so later track changes or a user's
     * own choice are not overridden. playStream resets it.
     */
    private var audioPreferenceApplied = false
    /**
     * Audio group indices that hit a renderer error on the current stream. playStream clears it,
     * so a new stream can try every track again.
     */
    private val failedAudioIndices = mutableSetOf<Int>()

    /**
     * Exposed untyped. It is null before the first playStream and after release.
     */
    override val player: Any? get() = exoPlayer

    /**
     * The state starts not playing, not buffering, with no error and in TS mode, until the first
     * playStream sets the real mode.
     */
    private val _playerState = MutableStateFlow(PlayerState(false, false, null, StreamMode.TS))
    override val playerState: StateFlow<PlayerState> = _playerState.asStateFlow()
    private val _currentPosition = MutableStateFlow(0L)
    override val currentPosition: StateFlow<Long> = _currentPosition.asStateFlow()
    private val _duration = MutableStateFlow(0L)
    override val duration: StateFlow<Long> = _duration.asStateFlow()
    private val _bufferedPercentage = MutableStateFlow(0)
    override val bufferedPercentage: StateFlow<Int> = _bufferedPercentage.asStateFlow()
    private val _audioTracks = MutableStateFlow<List<AudioTrack>>(emptyList())
    override val audioTracks: StateFlow<List<AudioTrack>> = _audioTracks.asStateFlow()
    private val _subtitleTracks = MutableStateFlow<List<SubtitleTrack>>(emptyList())
    override val subtitleTracks: StateFlow<List<SubtitleTrack>> = _subtitleTracks.asStateFlow()
    /**
     * -1 means no track of that kind is selected, which matches what indexOfFirst returns when no
     * group is selected.
     */
    private val _selectedAudioTrackIndex = MutableStateFlow(-1)
    override val selectedAudioTrackIndex: StateFlow<Int> = _selectedAudioTrackIndex.asStateFlow()
    private val _selectedSubtitleTrackIndex = MutableStateFlow(-1)
    override val selectedSubtitleTrackIndex: StateFlow<Int> = _selectedSubtitleTrackIndex.asStateFlow()

    /**
     * The URL actually handed to the player, after the Xtream extension rewrite. It is empty after
     * release.
     */
    override var streamUrl: String = ""
        private set
    /**
     * Decoder and format details that analyticsListener fills in. playStream resets them to all
     * null, but release leaves them as they are.
     */
    private val _codecInfo = MutableStateFlow(CodecInfo(null, null, null, null, null, null, null))
    override val codecInfo: StateFlow<CodecInfo> = _codecInfo.asStateFlow()
    // player_view.xml uses a SurfaceView.
    override val useSurfaceView: StateFlow<Boolean> = MutableStateFlow(true)
    // The empty event stands for "no fallback yet".
    private val _audioFallbackEvent = MutableStateFlow(AudioFallbackEvent("", "", ""))
    override val audioFallbackEvent: StateFlow<AudioFallbackEvent> = _audioFallbackEvent.asStateFlow()

    // Track groups as listed in audioTracks / subtitleTracks (list index = track index).
    private var audioGroups: List<Tracks.Group> = emptyList()
    private var textGroups: List<Tracks.Group> = emptyList()

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) = updateState()
        override fun onIsPlayingChanged(isPlaying: Boolean) = updateState()
        override fun onTracksChanged(tracks: Tracks) = updateTracks(tracks)
        // Stores the mapped error and clears the playing and buffering flags. If an audio renderer
        // failed, it then tries another audio track instead of staying stopped.
        override fun onPlayerError(error: PlaybackException) {
            _playerState.value = _playerState.value.copy(isPlaying = false, isBuffering = false, error = mapError(error))
            // Only renderer errors carry the format that failed. Source and network errors leave
            // format null, so no fallback is attempted.
            val format = (error as? ExoPlaybackException)?.takeIf { it.type == ExoPlaybackException.TYPE_RENDERER }?.rendererFormat
            if (format?.sampleMimeType?.let { MimeTypes.isAudio(it) } == true) tryAlternateAudioTrack()
        }
    }

    /**
     * Fills codecInfo piece by piece as decoders start and input formats change. Each copy keeps
     * the fields set by the other callbacks.
     */
    private val analyticsListener = object : AnalyticsListener {
        override fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
            _codecInfo.value = _codecInfo.value.copy(videoDecoderName = decoderName)
        }
        override fun onAudioDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
            _codecInfo.value = _codecInfo.value.copy(audioDecoderName = decoderName)
        }
        // Example: a 1920-wide, 1080-high stream gives resolution "1920x1080". A width of 0 or
        // less, an unknown bitrate (Format.NO_VALUE) or a frame rate of 0 or less leave those
        // fields null.
        override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
            _codecInfo.value = _codecInfo.value.copy(
                videoCodecName = format.codecs ?: format.sampleMimeType,
                videoResolution = if (format.width > 0) "${format.width}x${format.height}" else null,
                videoBitrate = format.bitrate.takeIf { it != Format.NO_VALUE }?.toLong(),
                videoFps = format.frameRate.takeIf { it > 0 },
            )
        }
        // The channel count is stored as text, so 6 becomes "6". Unknown values (Format.NO_VALUE)
        // become null.
        override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
            _codecInfo.value = _codecInfo.value.copy(
                audioCodecName = format.codecs ?: format.sampleMimeType,
                audioChannels = format.channelCount.takeIf { it != Format.NO_VALUE }?.toString(),
                audioSampleRate = format.sampleRate.takeIf { it != Format.NO_VALUE },
            )
        }
    }

    /**
     * Returns the existing player if there is one. Otherwise it builds one from the current
     * settings, attaches both listeners and starts the poll. Settings changed later reach playback
     * only after release and a rebuild.
     */
    fun ensurePlayerCreated(): Player? {
        exoPlayer?.let { return it }
        // Example: MEDIUM gives a 50 s minimum and maximum buffer, 2.5 s buffered before playback
        // starts and 5 s after a rebuffer. The when is used as a value, so a new BufferSize
        // constant needs its own row here.
        val (minMs, maxMs, startMs, rebufferMs) = when (settingsManager.bufferSize.value) {
            BufferSize.LOW -> listOf(15_000, 30_000, 1_500, 3_000)
            BufferSize.MEDIUM -> listOf(50_000, 50_000, 2_500, 5_000)
            BufferSize.HIGH -> listOf(60_000, 120_000, 5_000, 10_000)
        }
        // Read when the player is built: a change applies to the next player.
        val passthrough = settingsManager.audioPassthrough.value
        // The subclass captures passthrough, so the choice stays fixed for this player's whole
        // lifetime.
        val renderersFactory = object : DefaultRenderersFactory(context) {
            // Without passthrough the sink takes only decoded PCM, whatever the output device could take.
            @Suppress("DEPRECATION")
            override fun buildAudioSink(context: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean): AudioSink? =
                if (passthrough) super.buildAudioSink(context, enableFloatOutput, enableAudioTrackPlaybackParams)
                else DefaultAudioSink.Builder().setAudioCapabilities(AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES)
                    .setEnableFloatOutput(enableFloatOutput).setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams).build()
        }
        // With hardware decoding off, the selector drops every decoder that is not software-only.
        // A format that has no software decoder then has no decoder at all and fails in its
        // renderer.
        if (!settingsManager.useHardwareDecoder.value) {
            renderersFactory.setMediaCodecSelector { mimeType, secure, tunneling ->
                MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, secure, tunneling).filter { it.softwareOnly }
            }
        }
        // HTTP loads go through httpDataSourceFactory, so its User-Agent and redirect setting
        // apply. DefaultDataSource still handles local and content URIs itself.
        val created = ExoPlayer.Builder(context, renderersFactory)
            .setLoadControl(DefaultLoadControl.Builder().setBufferDurationsMs(minMs, maxMs, startMs, rebufferMs).build())
            .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(context, httpDataSourceFactory)))
            .build()
        created.addListener(playerListener)
        created.addAnalyticsListener(analyticsListener)
        exoPlayer = created
        // Runs until release cancels pollJob. Both live streams and an unknown duration
        // (C.TIME_UNSET) are reported as duration 0.
        pollJob = scope.launch {
            while (isActive) {
                _currentPosition.value = created.currentPosition
                _duration.value = if (isLive || created.duration == C.TIME_UNSET) 0L else created.duration
                _bufferedPercentage.value = created.bufferedPercentage
                delay(POSITION_POLL_MS)
            }
        }
        return created
    }

    /**
     * Loads url and starts it, creating the player if needed. Tracks, codec details and
     * audio-failure state from the previous stream are reset before loading, so none of them
     * carries over.
     */
    override fun playStream(url: String, mode: StreamMode, isLive: Boolean) {
        // The cast holds because ensurePlayerCreated only returns the ExoPlayer it stored or just
        // built.
        val p = ensurePlayerCreated() as ExoPlayer
        this.isLive = isLive
        val xtreamLive = isLive && XTREAM_LIVE_EXT.containsMatchIn(url)
        // Example: a live stream in HLS mode turns .../live/u/p/42.ts into .../live/u/p/42.m3u8,
        // and TS mode turns a .m3u8 ending into .ts. $1 keeps the path in front of the extension.
        val playUrl = if (xtreamLive) url.replace(XTREAM_LIVE_EXT, if (mode == StreamMode.HLS) "$1.m3u8" else "$1.ts") else url
        // Anything else is recognised by its content (TS, MP4, MKV, ...).
        val mimeType = if (xtreamLive && mode == StreamMode.HLS) MimeTypes.APPLICATION_M3U8 else null
        streamUrl = playUrl
        audioPreferenceApplied = false
        failedAudioIndices.clear()
        _codecInfo.value = CodecInfo(null, null, null, null, null, null, null)
        _playerState.value = PlayerState(false, true, null, mode)
        // Set on the shared factory for each stream, so a changed User-Agent setting applies from
        // the next playStream on.
        httpDataSourceFactory.setUserAgent(settingsManager.userAgent.value)
        // Drops the audio and subtitle overrides made for the previous stream's track groups.
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon().clearOverrides().build()
        try {
            p.setMediaItem(MediaItem.Builder().setUri(playUrl).setMimeType(mimeType).build())
        } catch (e: IllegalStateException) {
            // No media source for this type on the class path (HLS without media3-exoplayer-hls).
            _playerState.value = PlayerState(false, false, PlayerError.SourceError(e.message ?: playUrl), mode)
            return
        }
        // Live streams always play at 1x; on-demand streams use the saved speed.
        p.setPlaybackSpeed(if (isLive) 1f else settingsManager.playbackSpeed.value)
        p.prepare()
        p.playWhenReady = true
    }

    override fun pause() { exoPlayer?.pause() }

    /**
     * After an error the player sits in STATE_IDLE, and play() alone would not reload it, so it is
     * prepared again first.
     */
    override fun resume() {
        val p = exoPlayer ?: return
        if (p.playbackState == Player.STATE_IDLE) p.prepare()
        p.play()
    }

    override fun seekTo(positionMs: Long) { exoPlayer?.seekTo(positionMs) }

    /**
     * The speed is saved as the setting even when no player exists, so later on-demand streams
     * start at it.
     */
    override fun setPlaybackSpeed(speed: Float) {
        settingsManager.setPlaybackSpeed(speed)
        exoPlayer?.setPlaybackSpeed(speed)
    }

    /**
     * Cancels the poll, releases the player and resets the mirrored flows so that nothing shows as
     * loaded. The next ensurePlayerCreated builds a fresh player. playerState keeps its mode, and
     * codecInfo and the fallback event keep their last values.
     */
    override fun release() {
        pollJob?.cancel()
        pollJob = null
        exoPlayer?.release()
        exoPlayer = null
        streamUrl = ""
        audioGroups = emptyList()
        textGroups = emptyList()
        _audioTracks.value = emptyList()
        _subtitleTracks.value = emptyList()
        _selectedAudioTrackIndex.value = -1
        _selectedSubtitleTrackIndex.value = -1
        _currentPosition.value = 0L
        _duration.value = 0L
        _bufferedPercentage.value = 0
        _playerState.value = _playerState.value.copy(isPlaying = false, isBuffering = false, error = null)
    }

    /**
     * Pins audio to the first track of the chosen group. trackIndex is a position in audioTracks;
     * an index out of range, or no player, makes it do nothing. An override for the audio type
     * replaces any earlier audio override.
     */
    override fun selectAudioTrack(trackIndex: Int) {
        val p = exoPlayer ?: return
        val group = audioGroups.getOrNull(trackIndex) ?: return
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, 0))
            .build()
        _selectedAudioTrackIndex.value = trackIndex
    }

    /**
     * Re-enables the text type first, because disableSubtitles turns it off and an override alone
     * would not bring subtitles back.
     */
    override fun selectSubtitleTrack(trackIndex: Int) {
        val p = exoPlayer ?: return
        val group = textGroups.getOrNull(trackIndex) ?: return
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, 0))
            .build()
        _selectedSubtitleTrackIndex.value = trackIndex
    }

    /**
     * Leaves the last subtitle override in place. A later selectSubtitleTrack re-enables text and
     * replaces that override.
     */
    override fun disableSubtitles() {
        val p = exoPlayer ?: return
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
            .build()
        _selectedSubtitleTrackIndex.value = -1
    }

    /**
     * Marks the current audio track as failed, asks AudioCodecDefenseManager for the next untried
     * track and switches to it. It stops without switching when every track has failed or no next
     * track is offered. The UI gets an AudioFallbackEvent carrying both MIME types.
     */
    override fun tryAlternateAudioTrack() {
        val infos = audioTrackInfos()
        val current = _selectedAudioTrackIndex.value
        failedAudioIndices += current
        if (audioCodecDefenseManager.allTracksFailed(infos, failedAudioIndices)) return
        val next = audioCodecDefenseManager.getNextFallbackTrack(current, infos, failedAudioIndices) ?: return
        // from is empty when the current index is -1 or not in the list. next must be an index
        // present in infos, or first throws NoSuchElementException.
        val from = infos.firstOrNull { it.index == current }?.mimeType ?: ""
        val to = infos.first { it.index == next }.mimeType
        selectAudioTrack(next)
        _audioFallbackEvent.value = AudioFallbackEvent(from, to, "Ses: $from → $to")
        // Prepares again only when an error stopped playback; a switch made during normal playback
        // needs no reload.
        exoPlayer?.takeIf { it.playerError != null }?.prepare()
    }

    /**
     * Builds the codec-defense input from the first format of each audio group, using the same
     * indices as audioTracks.
     */
    private fun audioTrackInfos(): List<AudioTrackInfo> = audioGroups.mapIndexed { i, g ->
        val f = g.getTrackFormat(0)
        AudioTrackInfo(i, f.sampleMimeType ?: "", f.label, f.channelCount, f.language)
    }

    /**
     * The stored error is kept only while the player still reports one, so a recovery such as
     * resume re-preparing the player clears it.
     */
    private fun updateState() {
        val p = exoPlayer ?: return
        _playerState.value = _playerState.value.copy(
            isPlaying = p.isPlaying,
            isBuffering = p.playbackState == Player.STATE_BUFFERING,
            error = if (p.playerError == null) null else _playerState.value.error,
        )
    }

    /**
     * Runs on every track change. It rebuilds both lists from the new groups, reads which groups
     * are selected and, once per stream, switches to the preferred audio track. That switch fires
     * another track change, which refreshes the lists without selecting again because
     * audioPreferenceApplied is already set.
     */
    private fun updateTracks(tracks: Tracks) {
        audioGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }
        textGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_TEXT }
        _audioTracks.value = audioGroups.mapIndexed { i, g -> AudioTrack(i, g.getTrackFormat(0).language, g.getTrackFormat(0).label) }
        _subtitleTracks.value = textGroups.mapIndexed { i, g -> SubtitleTrack(i, g.getTrackFormat(0).language, g.getTrackFormat(0).label) }
        _selectedAudioTrackIndex.value = audioGroups.indexOfFirst { it.isSelected }
        _selectedSubtitleTrackIndex.value = textGroups.indexOfFirst { it.isSelected }
        if (!audioPreferenceApplied && audioGroups.isNotEmpty()) {
            audioPreferenceApplied = true
            val preferred = audioCodecDefenseManager.selectPreferredAudioTrack(audioTrackInfos())
            if (preferred != null && preferred != _selectedAudioTrackIndex.value) selectAudioTrack(preferred)
        }
    }

    /**
     * Sorts errors by the PlaybackException code ranges: 2xxx for IO, 3xxx for parsing and 4xxx
     * for decoding. The timeout codes are checked first because the connection-timeout code itself
     * lies in the 2xxx range. Example: ERROR_CODE_IO_BAD_HTTP_STATUS (2004) becomes NetworkError.
     */
    private fun mapError(error: PlaybackException): PlayerError {
        val message = error.message ?: error.errorCodeName
        return when (error.errorCode) {
            PlaybackException.ERROR_CODE_TIMEOUT, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> PlayerError.TimeoutError(message)
            in 2000..2999 -> PlayerError.NetworkError(message)
            in 3000..3999 -> PlayerError.SourceError(message)
            in 4000..4999 -> PlayerError.DecoderError(message)
            else -> PlayerError.Unknown(message)
        }
    }
}
