/*
 * Drives the playback screen by turning a stream id and a provider URL into a playable address,
 * handing it to the ExoPlayerManager, and re-exposing the manager's and settings' flows to the UI.
 * Server credentials from the active profile's Xtream Codes connection are loaded once and cached
 * in fields that buildUrl reads, so every play path first awaits buildUrlSuspend. Live plays
 * record the channel in watch history and fill the ChannelNavigator with live-stream URLs for
 * next/previous zapping. VOD plays may stop at a resume prompt before startVodPlayback starts the
 * stream, a delayed seek and a periodic position saver. Short-lived jobs hide the OSD and the
 * aspect-ratio label, and onCleared saves a last VOD position and releases the player.
 */
package com.alleren.iptv.ui.player

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import com.alleren.iptv.data.api.XtreamCodesApi
import com.alleren.iptv.data.repository.WatchHistoryRepositoryImpl
import com.alleren.iptv.domain.model.AspectRatio
import com.alleren.iptv.domain.model.AudioTrack
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.ContentType
import com.alleren.iptv.domain.model.PlayerState
import com.alleren.iptv.domain.model.StreamMode
import com.alleren.iptv.domain.model.SubtitleTrack
import com.alleren.iptv.domain.repository.AppSettingsManager
import com.alleren.iptv.domain.repository.ExoPlayerManager
import com.alleren.iptv.domain.repository.ProfileRepository
import com.alleren.iptv.domain.repository.StreamModeManager
import com.alleren.iptv.player.AudioFallbackEvent
import com.alleren.iptv.player.ChannelNavigator
import com.alleren.iptv.player.CodecInfo
import com.alleren.iptv.player.ExoPlayerManagerImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Hilt supplies every dependency; the navigator is typed on String because its items are the full
 * live-stream URLs built in playChannel, not ids or names.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    private val exoPlayerManager: ExoPlayerManager,
    private val streamModeManager: StreamModeManager,
    private val channelNavigator: ChannelNavigator<String>,
    private val watchHistoryRepository: WatchHistoryRepositoryImpl,
    private val profileRepository: ProfileRepository,
    private val appSettingsManager: AppSettingsManager,
    private val xtreamCodesApi: XtreamCodesApi,
) : ViewModel() {

    companion object {
        private const val SAVE_INTERVAL_MS = 10_000L  // Save every 10 seconds
        private const val OSD_AUTO_HIDE_MS = 5_000L   // Hide OSD after 5 seconds of inactivity
    }

    /**
     * These flows are the manager's and settings' own instances passed straight through, so this
     * class adds no mapping, buffering or defaults of its own.
     */
    val playerState: StateFlow<PlayerState> = exoPlayerManager.playerState
    val currentPosition: StateFlow<Long> = exoPlayerManager.currentPosition
    val duration: StateFlow<Long> = exoPlayerManager.duration
    val bufferedPercentage: StateFlow<Int> = exoPlayerManager.bufferedPercentage
    val audioTracks: StateFlow<List<AudioTrack>> = exoPlayerManager.audioTracks
    val subtitleTracks: StateFlow<List<SubtitleTrack>> = exoPlayerManager.subtitleTracks
    val currentStreamMode: StateFlow<StreamMode> = streamModeManager.currentMode
    val useSurfaceView: StateFlow<Boolean> = exoPlayerManager.useSurfaceView
    val selectedAudioTrackIndex: StateFlow<Int> = exoPlayerManager.selectedAudioTrackIndex
    val selectedSubtitleTrackIndex: StateFlow<Int> = exoPlayerManager.selectedSubtitleTrackIndex
    val codecInfo: StateFlow<CodecInfo> = exoPlayerManager.codecInfo
    val audioFallbackEvent: StateFlow<AudioFallbackEvent> = exoPlayerManager.audioFallbackEvent

    // Subtitle settings
    val subtitleFontSize: StateFlow<Int> = appSettingsManager.subtitleFontSize
    val subtitleColor: StateFlow<Int> = appSettingsManager.subtitleColor
    val subtitleBackground: StateFlow<Int> = appSettingsManager.subtitleBackground

    // Aspect ratio
    val aspectRatio: StateFlow<AspectRatio> = appSettingsManager.aspectRatio
    /**
     * Holds the aspect-ratio name for about two seconds after cycleAspectRatio; null means no
     * label is on screen.
     */
    private val _aspectRatioLabel = MutableStateFlow<String?>(null)
    val aspectRatioLabel: StateFlow<String?> = _aspectRatioLabel.asStateFlow()

    /**
     * Every update copies the current value, so fields a call does not name keep what they had,
     * e.g. setting showOsd leaves the title and resume prompt as they were.
     */
    private val _uiState = MutableStateFlow(PlayerUiState())
    val uiState: StateFlow<PlayerUiState> = _uiState.asStateFlow()

    /**
     * Describes what is playing; the play methods write these and the position saver and onCleared
     * read them. currentStreamUrl stays empty until a play coroutine has built the URL.
     */
    private var currentStreamId: String = ""
    private var currentStreamUrl: String = ""
    private var currentContentName: String = ""
    private var currentPosterUrl: String? = null
    /**
     * Stays 0 until loadCredentials finds an active profile, so history writes made before that
     * use profile 0.
     */
    private var currentProfileId: Long = 0
    /**
     * Starts as true, so toggleStreamMode and channel zapping before any play call pass isLive =
     * true to the player.
     */
    private var isLiveContent: Boolean = true

    /**
     * serverUrl also marks the credentials as loaded: loadCredentials returns early once it is
     * non-empty. While it is empty, buildUrl yields addresses such as "/live///42.ts".
     */
    private var serverUrl: String = ""
    private var username: String = ""
    private var password: String = ""

    // Channel names for display during navigation
    private var channelNames: List<String> = emptyList()

    /**
     * Each job is cancelled before it is replaced, so at most one of each kind runs at a time.
     */
    private var positionSaveJob: Job? = null
    private var osdHideJob: Job? = null
    private var aspectRatioLabelJob: Job? = null

    /**
     * Starts the credential load early. The play paths call loadCredentials again through
     * buildUrlSuspend, which returns at once after a successful load, so they do not depend on
     * this coroutine finishing first.
     */
    init {
        viewModelScope.launch {
            loadCredentials()
        }
    }

    /**
     * Loads the credentials before building because buildUrl only reads the cached fields and
     * would otherwise build on empty server, user and password.
     */
    private suspend fun buildUrlSuspend(streamId: String, providedUrl: String, isLive: Boolean): String {
        loadCredentials()
        return buildUrlWithExtensionLookup(streamId, providedUrl, isLive)
    }

    private fun buildUrl(streamId: String, providedUrl: String, isLive: Boolean): String {
        // Full URLs are used as they are
        if (providedUrl.startsWith("http://") || providedUrl.startsWith("https://")) {
            return providedUrl
        }

        val streamMode = streamModeManager.currentMode.value
        // For live content, reconstruct the URL from the stream ID
        if (isLive) {
            // HLS mode requests the m3u8 playlist, and any other mode requests the ts stream.
            val ext = if (streamMode == StreamMode.HLS) "m3u8" else "ts"
            return "$serverUrl/live/$username/$password/$streamId.$ext"
        }

        // For VOD content
        val prefix = if (providedUrl.startsWith("series:")) "series" else "movie"
        // The series/movie choice comes from providedUrl, but both prefixes are stripped from
        // streamId whichever one was detected.
        val cleanId = streamId.removePrefix("series:").removePrefix("movie:")

        // Check if the URL has an extension using substringAfterLast
        val ext = if (providedUrl.contains(".")) providedUrl.substringAfterLast(".") else null

        // Any dot in providedUrl counts. The text after the last dot is used as the extension, so
        // "movie:a.b" gives "b".
        if (ext != null) {
            // Extension present, construct the URL with the extension
            return if (prefix == "series") {
                "$serverUrl/series/$username/$password/$cleanId.$ext"
            } else {
                "$serverUrl/movie/$username/$password/$cleanId.$ext"
            }
        } else {
            // No extension known here; movies get it looked up from the API by the caller
            return if (prefix == "series") {
                "$serverUrl/series/$username/$password/$cleanId"
            } else {
                "$serverUrl/movie/$username/$password/$cleanId"
            }
        }
    }

    /**
     * Only a movie whose providedUrl has no dot goes to the network. The whole VOD list is fetched
     * and matched on streamId. No match or no container extension falls back to "mp4", e.g.
     * "movie:55" listed with "mkv" gives ".../movie/$username/$password/55.mkv". Series and failed
     * lookups return buildUrl's result without an extension.
     */
    private suspend fun buildUrlWithExtensionLookup(streamId: String, providedUrl: String, isLive: Boolean): String {
        val baseUrl = buildUrl(streamId, providedUrl, isLive)
        // Movies without an extension: take the container extension from the VOD list
        if (!isLive && !providedUrl.contains(".")) {
            try {
                // Uses the same prefix rule as buildUrl, so the two agree on which ids are series.
                val type = if (providedUrl.startsWith("series:")) "series" else "movie"
                if (type == "movie") {
                    val cleanId = streamId.removePrefix("movie:")
                    val streams = xtreamCodesApi.getVodStreams(null)
                    val vod = streams.firstOrNull { it.streamId == cleanId }
                    val ext = vod?.containerExtension ?: "mp4"
                    return "$serverUrl/movie/$username/$password/$cleanId.$ext"
                }
                return baseUrl
            } catch (e: Exception) {
                Log.e("PlayerViewModel", "Failed to get extension from API, using base URL", e)
                return baseUrl
            }
        }
        return baseUrl
    }

    /**
     * Builds a URL the same way the play paths do, including the credential load and the possible
     * VOD list fetch, without starting ExoPlayer.
     */
    suspend fun buildUrlForVlc(streamId: String, providedUrl: String, isLive: Boolean): String {
        return buildUrlSuspend(streamId, providedUrl, isLive)
    }

    /**
     * The title is set synchronously so the OSD can show the name before the URL is built.
     * scheduleOsdHide also runs right away, not after the coroutine.
     */
    fun playChannel(streamId: String, streamUrl: String, name: String) {
        currentStreamId = streamId
        currentContentName = name
        isLiveContent = true
        _uiState.value = _uiState.value.copy(
            title = name,
            isLive = true,
        )
        viewModelScope.launch {
            val builtUrl = buildUrlSuspend(streamId, streamUrl, true)

            // Avoid re-initializing the player if already playing the same URL
            val currentUrl = exoPlayerManager.streamUrl
            // A restart is skipped only when the player is playing or buffering and the built URL
            // equals the manager's URL, e.g. when the same channel is opened again.
            // currentStreamUrl is updated in both branches.
            val isAlreadyPlaying = (playerState.value.isPlaying || playerState.value.isBuffering) && currentUrl == builtUrl
            if (!isAlreadyPlaying) {
                currentStreamUrl = builtUrl
                Log.d("PlayerViewModel", "playChannel streamId=$streamId")
                exoPlayerManager.playStream(builtUrl, streamModeManager.currentMode.value, isLive = true)
            } else {
                currentStreamUrl = builtUrl
                Log.d("PlayerViewModel", "playChannel SKIP - already playing streamId=$streamId")
            }
            // The channel joins the profile's recently watched live channels (home shows them).
            watchHistoryRepository.savePosition(
                profileId = currentProfileId, contentId = streamId, contentType = ContentType.LIVE,
                name = name, posterUrl = null, positionMs = 0, durationMs = 0,
            )

            // If we already have the channel list loaded, set current to the correct index
            if (channelNames.isNotEmpty()) {
                // Matches by name, so with duplicate names the first channel of that name becomes
                // current. An unknown name leaves the navigator where it was.
                val idx = channelNames.indexOf(name)
                if (idx >= 0) {
                    channelNavigator.setCurrent(idx)
                }
            } else {
                // Fetch channel list from API if not already set
                try {
                    // The navigator URLs and channelNames come from one list in one order, so an
                    // index in one points to the same channel in the other, which
                    // next/previousChannel rely on for titles. If the request fails, channelNames
                    // stays empty and the next playChannel tries again.
                    val channels = xtreamCodesApi.getLiveStreams(null)
                    val currentMode = streamModeManager.currentMode.value
                    val ext = if (currentMode == StreamMode.HLS) "m3u8" else "ts"
                    val urls = channels.map { "$serverUrl/live/$username/$password/${it.streamId}.$ext" }
                    channelNavigator.setItems(urls)
                    channelNames = channels.map { it.name }
                    // This branch matches on streamId, while the cached branch above matches on
                    // name.
                    val idx = channels.indexOfFirst { it.streamId == streamId }
                    if (idx >= 0) {
                        channelNavigator.setCurrent(idx)
                    }
                } catch (e: Exception) {
                    Log.e("PlayerViewModel", "Failed to load channels for navigator", e)
                }
            }
        }
        scheduleOsdHide()
    }

    /**
     * posterUrl overwrites only when it is non-null, so a poster set earlier through setPosterUrl
     * survives a call without one.
     */
    fun playVod(streamId: String, streamUrl: String, name: String, posterUrl: String? = null) {
        currentStreamId = streamId
        currentContentName = name
        isLiveContent = false
        _uiState.value = _uiState.value.copy(
            title = name,
            isLive = false,
        )

        if (posterUrl != null) {
            currentPosterUrl = posterUrl
        }
        viewModelScope.launch {
            val builtUrl = buildUrlSuspend(streamId, streamUrl, false)
            currentStreamUrl = builtUrl
            Log.d("PlayerViewModel", "playVod streamId=$streamId")

            // When a resume is due, playback does not start here. It waits for
            // onResumeFromPosition or onStartFromBeginning, and a missing saved position counts as
            // 0.
            val shouldResume = watchHistoryRepository.shouldResume(currentProfileId, streamId)
            if (shouldResume) {
                val savedPosition = watchHistoryRepository.getPosition(currentProfileId, streamId) ?: 0L
                // Let the user choose between resuming and starting over
                _uiState.value = _uiState.value.copy(
                    showResumePrompt = true,
                    savedPositionMs = savedPosition,
                )
            } else {
                startVodPlayback(0L)
            }
        }
    }

    /**
     * savedPositionMs is read before the prompt is cleared and is itself left in the state.
     */
    fun onResumeFromPosition() {
        val position = _uiState.value.savedPositionMs
        _uiState.value = _uiState.value.copy(showResumePrompt = false)
        startVodPlayback(position)
    }

    fun onStartFromBeginning() {
        _uiState.value = _uiState.value.copy(showResumePrompt = false)
        startVodPlayback(0L)
    }

    /**
     * Plays currentStreamUrl, so it needs playVod's coroutine to have stored the built URL first.
     * Both prompt callbacks meet this because the prompt appears only after that store.
     */
    private fun startVodPlayback(seekToMs: Long) {
        Log.d("PlayerViewModel", "startVodPlayback seekTo=$seekToMs")
        exoPlayerManager.playStream(currentStreamUrl, streamModeManager.currentMode.value, isLive = false)

        // Seek after player is ready
        if (seekToMs > 0) {
            viewModelScope.launch {
                withTimeoutOrNull(10_000L) {
                    playerState.first { it.isPlaying || !it.isBuffering }
                }
                delay(300)
                exoPlayerManager.seekTo(seekToMs)
            }
        }

        // Each start replaces any running save loop.
        startPeriodicPositionSave()
        scheduleOsdHide()
    }

    /**
     * A buffering player is not isPlaying, so a toggle during buffering calls resume.
     */
    fun togglePlayPause() {
        val state = playerState.value
        if (state.isPlaying) {
            exoPlayerManager.pause()
        } else {
            exoPlayerManager.resume()
        }
    }

    fun seekTo(positionMs: Long) {
        exoPlayerManager.seekTo(positionMs)
    }

    /**
     * currentStreamUrl is replayed as stored and is not rebuilt. Only the mode passed to
     * playStream changes.
     */
    fun toggleStreamMode() {
        streamModeManager.toggleMode()
        // Re-play current stream with new mode
        exoPlayerManager.playStream(currentStreamUrl, streamModeManager.currentMode.value, isLive = isLiveContent)
    }

    /**
     * A null from the navigator means no move and nothing happens. The title changes only when
     * channelNames has a non-empty entry at the new index. currentStreamId and watch history are
     * not updated here.
     */
    fun nextChannel() {
        val url = channelNavigator.next()
        if (url != null) {
            currentStreamUrl = url
            // Update title from channel names
            val idx = channelNavigator.currentIndex()
            val name = channelNames.getOrNull(idx) ?: ""
            if (name.isNotEmpty()) {
                currentContentName = name
                _uiState.value = _uiState.value.copy(title = name)
            }
            exoPlayerManager.playStream(url, streamModeManager.currentMode.value, isLive = isLiveContent)
        }
    }

    /**
     * Same steps as nextChannel, moving the other way.
     */
    fun previousChannel() {
        val url = channelNavigator.previous()
        if (url != null) {
            currentStreamUrl = url
            // Update title from channel names
            val idx = channelNavigator.currentIndex()
            val name = channelNames.getOrNull(idx) ?: ""
            if (name.isNotEmpty()) {
                currentContentName = name
                _uiState.value = _uiState.value.copy(title = name)
            }
            exoPlayerManager.playStream(url, streamModeManager.currentMode.value, isLive = isLiveContent)
        }
    }

    fun selectAudioTrack(index: Int) {
        exoPlayerManager.selectAudioTrack(index)
    }

    fun selectSubtitleTrack(index: Int) {
        exoPlayerManager.selectSubtitleTrack(index)
    }

    fun disableSubtitles() {
        exoPlayerManager.disableSubtitles()
    }

    /**
     * Cycles FIT, FILL, 16:9, 4:3, ORIGINAL, then back to FIT. Both when expressions are
     * exhaustive, so any new enum value must be added to both.
     */
    fun cycleAspectRatio() {
        val current = appSettingsManager.aspectRatio.value
        val next = when (current) {
            AspectRatio.FIT -> AspectRatio.FILL
            AspectRatio.FILL -> AspectRatio.RATIO_16_9
            AspectRatio.RATIO_16_9 -> AspectRatio.RATIO_4_3
            AspectRatio.RATIO_4_3 -> AspectRatio.ORIGINAL
            AspectRatio.ORIGINAL -> AspectRatio.FIT
        }
        appSettingsManager.setAspectRatio(next)

        // Show OSD label briefly
        val label = when (next) {
            AspectRatio.FIT -> "Sığdır"
            AspectRatio.FILL -> "Doldur"
            AspectRatio.RATIO_16_9 -> "16:9"
            AspectRatio.RATIO_4_3 -> "4:3"
            AspectRatio.ORIGINAL -> "Orijinal"
        }
        _aspectRatioLabel.value = label
        // Cancelling the old timer keeps the label up for two seconds after the last of several
        // quick presses.
        aspectRatioLabelJob?.cancel()
        aspectRatioLabelJob = viewModelScope.launch {
            delay(2000)
            _aspectRatioLabel.value = null
        }
    }

    fun tryAlternateAudioTrack() {
        exoPlayerManager.tryAlternateAudioTrack()
    }

    fun setPosterUrl(url: String) {
        currentPosterUrl = url
    }

    /**
     * The local URL is preferred only when it starts with "http". Otherwise the manager's URL is
     * returned, which may be null.
     */
    fun getStreamUrl(): String? {
        // Prefer the locally tracked URL
        if (currentStreamUrl.isNotBlank() && currentStreamUrl.startsWith("http")) {
            return currentStreamUrl
        }
        return exoPlayerManager.streamUrl
    }

    fun getExoPlayer(): Player? {
        // Returns null when the manager holds no player or holds an object that is not a media3
        // Player.
        return exoPlayerManager.player as? Player
    }

    /**
     * Creates the player if needed and returns it.
     */
    fun getOrCreatePlayerOnly(): Player? {
        // Only an ExoPlayerManagerImpl can create a player here; any other manager type gives
        // null.
        return (exoPlayerManager as? ExoPlayerManagerImpl)?.ensurePlayerCreated()
    }

    /**
     * Hiding does not cancel a pending hide job. When that job fires, it only sets showOsd to
     * false again.
     */
    fun toggleOsd() {
        val newShow = !_uiState.value.showOsd
        _uiState.value = _uiState.value.copy(showOsd = newShow)
        if (newShow) {
            scheduleOsdHide()
        }
    }

    fun showOsd() {
        _uiState.value = _uiState.value.copy(showOsd = true)
        scheduleOsdHide()
    }

    /**
     * Each call restarts the timer, so the OSD hides OSD_AUTO_HIDE_MS after the last call.
     */
    private fun scheduleOsdHide() {
        osdHideJob?.cancel()
        osdHideJob = viewModelScope.launch {
            delay(OSD_AUTO_HIDE_MS)
            _uiState.value = _uiState.value.copy(showOsd = false)
        }
    }

    /**
     * Runs until cancelled, saving every SAVE_INTERVAL_MS and always as VOD. A tick is skipped
     * while position or duration is 0, e.g. before the duration is known.
     */
    private fun startPeriodicPositionSave() {
        positionSaveJob?.cancel()
        positionSaveJob = viewModelScope.launch {
            while (true) {
                delay(SAVE_INTERVAL_MS)
                val pos = currentPosition.value
                val dur = duration.value
                if (pos > 0 && dur > 0) {
                    watchHistoryRepository.savePosition(
                        profileId = currentProfileId,
                        contentId = currentStreamId,
                        contentType = ContentType.VOD,
                        name = currentContentName,
                        posterUrl = currentPosterUrl,
                        positionMs = pos,
                        durationMs = dur,
                    )
                }
            }
        }
    }

    /**
     * Jobs are stopped first. Position and duration are read before exoPlayerManager.release(),
     * and the save coroutine uses those copies. It runs on a fresh MainScope that nothing here
     * cancels.
     */
    override fun onCleared() {
        super.onCleared()

        positionSaveJob?.cancel()
        osdHideJob?.cancel()
        aspectRatioLabelJob?.cancel()
        // Save position before releasing
        if (!isLiveContent) {
            val pos = currentPosition.value
            val dur = duration.value
            if (pos > 0 && dur > 0) {
                // viewModelScope is already cancelled at this point
                kotlinx.coroutines.MainScope().launch {
                    watchHistoryRepository.savePosition(
                        profileId = currentProfileId,
                        contentId = currentStreamId,
                        contentType = ContentType.VOD,
                        name = currentContentName,
                        posterUrl = currentPosterUrl,
                        positionMs = pos,
                        durationMs = dur,
                    )
                }
            }
        }
        // Live and VOD alike: the player and its decoders go with the screen.
        exoPlayerManager.release()
    }

    /**
     * With no active profile, or with a connection that is not XtreamCodes, serverUrl stays empty
     * and the next call queries again. The profile id is still taken from any active profile.
     */
    private suspend fun loadCredentials() {
        if (serverUrl.isNotEmpty()) return
        val profile = profileRepository.getActiveProfile()
        if (profile != null) {
            currentProfileId = profile.id
            val conn = profile.connection
            if (conn is Connection.XtreamCodes) {
                serverUrl = conn.serverUrl
                username = conn.username
                password = conn.password
            }
        }
    }
}
