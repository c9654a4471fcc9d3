/*
 * Full-screen player that starts a live channel or a VOD stream from its arguments, shows it in a
 * media3 PlayerView hosted in Compose, and draws an on-screen display (OSD) of controls over it.
 * Data flows one way: the view model's flows are collected into Compose state, and key presses,
 * taps, OSD buttons and track menus call back into the view model, whose new emissions recompose
 * the screen. The AndroidView update block runs on those recompositions to bind the current player
 * and reapply the resize mode and subtitle style. Menu, info-panel and fallback-toast visibility
 * are local flags held only in this composable.
 */
package com.alleren.iptv.ui.player

import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.AspectRatio
import com.alleren.iptv.domain.model.PlayerError
import com.alleren.iptv.ui.theme.PurplePrimary
import com.alleren.iptv.ui.theme.TeslaRed
import kotlinx.coroutines.delay

/**
 * The opt-in is needed for FlowRow, which lays out the OSD buttons.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PlayerScreen(
    streamId: String,
    streamUrl: String,
    streamName: String,
    isLive: Boolean,
    posterUrl: String?,
    onBack: () -> Unit,
    viewModel: PlayerViewModel = hiltViewModel(),
) {
    // Each collectAsState subscribes for as long as this screen is composed, and any emission
    // recomposes the readers of that value.
    val uiState by viewModel.uiState.collectAsState()
    val playerState by viewModel.playerState.collectAsState()
    val position by viewModel.currentPosition.collectAsState()
    val duration by viewModel.duration.collectAsState()
    val audioTracks by viewModel.audioTracks.collectAsState()
    val subtitleTracks by viewModel.subtitleTracks.collectAsState()
    val selectedAudio by viewModel.selectedAudioTrackIndex.collectAsState()
    val selectedSubtitle by viewModel.selectedSubtitleTrackIndex.collectAsState()
    val codecInfo by viewModel.codecInfo.collectAsState()
    val fallback by viewModel.audioFallbackEvent.collectAsState()
    val aspectRatio by viewModel.aspectRatio.collectAsState()
    val aspectLabel by viewModel.aspectRatioLabel.collectAsState()
    val streamMode by viewModel.currentStreamMode.collectAsState()
    val subtitleFontSize by viewModel.subtitleFontSize.collectAsState()
    val subtitleColor by viewModel.subtitleColor.collectAsState()
    val subtitleBackground by viewModel.subtitleBackground.collectAsState()
    // These flags live in remember rather than in the view model, so they reset whenever the
    // screen leaves composition.
    var showInfo by remember { mutableStateOf(false) }
    var showAudioMenu by remember { mutableStateOf(false) }
    var showSubtitleMenu by remember { mutableStateOf(false) }
    var showFallback by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }

    // Shared by the first launch and the error Retry button, so a retry replays the same stream
    // with the same arguments.
    val start = {
        if (isLive) viewModel.playChannel(streamId, streamUrl, streamName)
        else viewModel.playVod(streamId, streamUrl, streamName, posterUrl)
    }
    // Keyed on streamId and streamUrl only, so playback restarts when either changes but not when
    // only the name or poster changes.
    LaunchedEffect(streamId, streamUrl) { start() }
    // Runs once on entry and gives the root Box focus, so its onPreviewKeyEvent receives remote
    // keys before any OSD button is focused.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // A new fallback value cancels and restarts this effect, so the toast stays up for 3 seconds
    // after the latest event; an empty message shows nothing.
    LaunchedEffect(fallback) {
        if (fallback.message.isNotEmpty()) { showFallback = true; delay(3_000); showFallback = false }
    }
    // Back first closes the info panel, and only a later Back leaves the screen.
    BackHandler { if (showInfo) showInfo = false else onBack() }
    // Each OSD action also restarts the OSD's hide timer.
    val osd: (() -> Unit) -> () -> Unit = { action -> { viewModel.showOsd(); action() } }

    Box(
        Modifier.fillMaxSize().background(Color.Black)
            .onPreviewKeyEvent { e ->
                if (e.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Key-up events are never consumed. Key-down events are matched by their native
                // Android key codes, which covers the remote's channel and media keys.
                when (e.nativeKeyEvent.keyCode) {
                    KeyEvent.KEYCODE_CHANNEL_UP -> { viewModel.nextChannel(); true }
                    KeyEvent.KEYCODE_CHANNEL_DOWN -> { viewModel.previousChannel(); true }
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> { viewModel.togglePlayPause(); true }
                    // Back is left unconsumed so the BackHandler above receives it.
                    KeyEvent.KEYCODE_BACK -> false
                    // Up and Down change channel only for live streams while the OSD is hidden.
                    // Otherwise they show the OSD and are not consumed, so focus can move between
                    // the OSD buttons.
                    KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> if (!uiState.showOsd && uiState.isLive) {
                        if (e.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP) viewModel.nextChannel() else viewModel.previousChannel()
                        true
                    } else { viewModel.showOsd(); false }
                    else -> { val hidden = !uiState.showOsd; viewModel.showOsd(); hidden }
                }
            }
            .focusRequester(focusRequester)
            .focusable()
    ) {
        // The 16:9 and 4:3 modes fix the shape of the frame itself. Every other mode fills the Box
        // and leaves the scaling to resizeMode.
        val fixedRatio = when (aspectRatio) {
            AspectRatio.RATIO_16_9 -> 16f / 9f
            AspectRatio.RATIO_4_3 -> 4f / 3f
            else -> null
        }
        // The factory inflates the layout once. update runs on each recomposition that reads
        // changed state, and onRelease unbinds the player so the view no longer holds it after
        // leaving composition.
        AndroidView(
            factory = { ctx -> LayoutInflater.from(ctx).inflate(R.layout.player_view, null) },
            modifier = (if (fixedRatio != null) Modifier.aspectRatio(fixedRatio) else Modifier.fillMaxSize())
                .align(Alignment.Center),
            onRelease = { root: View -> root.findViewById<PlayerView>(R.id.player_view)?.player = null },
            update = { root: View ->
                val view = root.findViewById<PlayerView>(R.id.player_view)!!
                view.useController = false
                // Read so the view is bound again when the manager made a new player after release().
                playerState.currentStreamMode
                val player = viewModel.getOrCreatePlayerOnly()
                if (view.player !== player) view.player = player
                view.resizeMode = when (aspectRatio) {
                    // FIT and ORIGINAL letterbox the picture inside the frame. FILL and the two
                    // fixed ratios scale the picture to fill the whole frame, so with 16:9 the
                    // frame is 16:9 and the video is drawn to that shape.
                    AspectRatio.FIT, AspectRatio.ORIGINAL -> AspectRatioFrameLayout.RESIZE_MODE_FIT
                    else -> AspectRatioFrameLayout.RESIZE_MODE_FILL
                }
                view.subtitleView?.setStyle(
                    CaptionStyleCompat(subtitleColor, subtitleBackground, android.graphics.Color.TRANSPARENT,
                        CaptionStyleCompat.EDGE_TYPE_NONE, android.graphics.Color.BLACK, null)
                )
                view.subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleFontSize.toFloat())
            },
        )
        // Taps on the picture show or hide the controls.
        Box(
            Modifier.matchParentSize().clickable(
                interactionSource = remember { MutableInteractionSource() }, indication = null
            ) { viewModel.toggleOsd() }
        )

        // While an error is present it is shown centred over the video together with a retry
        // button.
        playerState.error?.let { error ->
            Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                // The message comes from the text() extension at the end of this file.
                Text(error.text(), color = Color.White)
                TextButton(onClick = { start() }) { Text(stringResource(R.string.retry), color = PurplePrimary) }
            }
        }
        // The aspect label is drawn centred for as long as the view model exposes a non-null
        // value.
        aspectLabel?.let {
            Text(it, color = Color.White, fontSize = 24.sp, modifier = Modifier.align(Alignment.Center)
                .background(Color(0x99000000)).padding(12.dp))
        }
        // The fallback message is drawn under the top bar while the effect above keeps
        // showFallback true.
        if (showFallback) {
            Text(fallback.message, color = Color.White, modifier = Modifier.align(Alignment.TopCenter)
                .padding(top = 72.dp).background(Color(0x99000000)).padding(8.dp))
        }

        // The top bar and the bottom controls exist only while showOsd is true, so hidden controls
        // cannot take focus.
        if (uiState.showOsd) {
            Row(
                Modifier.align(Alignment.TopStart).fillMaxWidth().background(Color(0x99000000)).padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This button calls onBack directly and skips the BackHandler's info-panel check.
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back_button), tint = Color.White)
                }
                // weight(1f) lets the title take the space left beside the back button and the
                // live badge.
                Text(uiState.title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f))
                if (uiState.isLive) {
                    Text(stringResource(R.string.live_badge), color = Color.White, fontWeight = FontWeight.Bold,
                        modifier = Modifier.background(TeslaRed).padding(horizontal = 8.dp, vertical = 2.dp))
                }
            }
            Column(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Color(0x99000000)).padding(8.dp)
            ) {
                // The seek bar appears only for VOD with a positive duration. A duration of 0
                // would otherwise give the empty range 0f..0f.
                if (!uiState.isLive && duration > 0) {
                    // The value is clamped so it stays inside valueRange when position runs past
                    // duration, and each drag step both seeks and keeps the OSD shown.
                    Slider(
                        value = position.coerceIn(0L, duration).toFloat(),
                        onValueChange = { viewModel.showOsd(); viewModel.seekTo(it.toLong()) },
                        valueRange = 0f..duration.toFloat(),
                    )
                    // Shows position and duration through formatTime, for example "01:05 /
                    // 1:02:05".
                    Text("${formatTime(position)} / ${formatTime(duration)}", color = Color.White, fontSize = 13.sp)
                }
                // Buttons that don't fit on a narrow screen wrap onto further lines.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Live streams get the previous-channel button, and VOD gets a 10-second
                    // rewind.
                    if (uiState.isLive) {
                        OsdButton(stringResource(R.string.previous_channel), osd { viewModel.previousChannel() })
                    } else {
                        // The rewind is clamped at zero, so from position 4000 ms it seeks to 0
                        // rather than to -6000.
                        OsdButton("-10s", osd { viewModel.seekTo((position - 10_000).coerceAtLeast(0)) })
                    }
                    // The label reads playerState.isPlaying, so it changes between Play and Pause
                    // as that state changes.
                    OsdButton(
                        stringResource(if (playerState.isPlaying) R.string.pause else R.string.play),
                        osd { viewModel.togglePlayPause() },
                    )
                    // Live streams get the next-channel button, and VOD gets a 10-second skip
                    // forward.
                    if (uiState.isLive) {
                        OsdButton(stringResource(R.string.next_channel), osd { viewModel.nextChannel() })
                    } else {
                        // The forward skip is not clamped to the duration here.
                        OsdButton("+10s", osd { viewModel.seekTo(position + 10_000) })
                    }
                    // Wrapping the button and its menu in one Box anchors the dropdown to that
                    // button.
                    Box {
                        OsdButton(stringResource(R.string.audio_label), osd { showAudioMenu = true })
                        DropdownMenu(expanded = showAudioMenu, onDismissRequest = { showAudioMenu = false }) {
                            // With no audio tracks a disabled placeholder is shown, and the
                            // forEach below adds no rows.
                            if (audioTracks.isEmpty()) {
                                DropdownMenuItem(text = { Text(stringResource(R.string.no_audio_track)) }, onClick = {}, enabled = false)
                            }
                            val audioLabel = stringResource(R.string.audio_label)
                            // Each row is labelled with the track's label, else its language, else
                            // the audio label and a 1-based number, so index 0 with neither
                            // becomes "<audio label> 1". The selected track gets a check mark.
                            audioTracks.forEach { track ->
                                DropdownMenuItem(
                                    text = { Text(checkMark(track.index == selectedAudio) + (track.label ?: track.language ?: "$audioLabel ${track.index + 1}")) },
                                    onClick = { showAudioMenu = false; viewModel.selectAudioTrack(track.index) },
                                )
                            }
                        }
                    }
                    Box {
                        OsdButton(stringResource(R.string.subtitle_label), osd { showSubtitleMenu = true })
                        DropdownMenu(expanded = showSubtitleMenu, onDismissRequest = { showSubtitleMenu = false }) {
                            if (subtitleTracks.isEmpty()) {
                                DropdownMenuItem(text = { Text(stringResource(R.string.no_subtitle_track)) }, onClick = {}, enabled = false)
                            } else {
                                // The off row appears only when tracks exist and is checked while
                                // selectedSubtitle is negative.
                                DropdownMenuItem(
                                    text = { Text(checkMark(selectedSubtitle < 0) + stringResource(R.string.disable_subtitles)) },
                                    onClick = { showSubtitleMenu = false; viewModel.disableSubtitles() },
                                )
                            }
                            // Subtitle rows use the same label fallback and check mark as the
                            // audio rows.
                            val subtitleLabel = stringResource(R.string.subtitle_label)
                            subtitleTracks.forEach { track ->
                                DropdownMenuItem(
                                    text = { Text(checkMark(track.index == selectedSubtitle) + (track.label ?: track.language ?: "$subtitleLabel ${track.index + 1}")) },
                                    onClick = { showSubtitleMenu = false; viewModel.selectSubtitleTrack(track.index) },
                                )
                            }
                        }
                    }
                    // This when is used as a value, so it must name every AspectRatio constant.
                    OsdButton(
                        when (aspectRatio) {
                            AspectRatio.FIT -> stringResource(R.string.aspect_fit)
                            AspectRatio.FILL -> stringResource(R.string.aspect_fill)
                            AspectRatio.ORIGINAL -> stringResource(R.string.aspect_original)
                            AspectRatio.RATIO_16_9 -> "16:9"
                            AspectRatio.RATIO_4_3 -> "4:3"
                        },
                        osd { viewModel.cycleAspectRatio() },
                    )
                    // The button shows the enum constant's name as is, without a localized string.
                    OsdButton(streamMode.name, osd { viewModel.toggleStreamMode() })
                    // Pressing it again hides the panel.
                    OsdButton(stringResource(R.string.info_button), osd { showInfo = !showInfo })
                }
            }
        }

        // The panel is always composed and told through isVisible whether to show itself.
        Box(Modifier.align(Alignment.CenterEnd)) {
            StreamInfoPanel(codecInfo = codecInfo, isVisible = showInfo, onDismiss = { showInfo = false })
        }

        // Dismissing the resume dialog leaves the player through onBack, and does not choose
        // either start point.
        if (uiState.showResumePrompt) {
            AlertDialog(
                onDismissRequest = onBack,
                title = { Text(stringResource(R.string.resume_prompt_title)) },
                confirmButton = {
                    TextButton(onClick = { viewModel.onResumeFromPosition() }) {
                        // The saved position is formatted with formatTime, the same as the
                        // seek-bar times.
                        Text(stringResource(R.string.resume_from_position, formatTime(uiState.savedPositionMs)))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { viewModel.onStartFromBeginning() }) {
                        Text(stringResource(R.string.start_from_beginning))
                    }
                },
            )
        }
    }
}

/**
 * A text-only TextButton in white, used for every OSD control.
 */
@Composable
private fun OsdButton(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(text, color = Color.White) }
}

/**
 * Prefixes a check mark and a space to the label of a selected menu row.
 */
private fun checkMark(selected: Boolean) = if (selected) "✓ " else ""

/**
 * Integer division drops the milliseconds. 3,725,000 ms becomes 3725 s and then "1:02:05", while
 * 65,000 ms stays under an hour and becomes "01:05".
 */
private fun formatTime(ms: Long): String {
    val s = ms / 1000
    return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%02d:%02d".format(s / 60, s % 60)
}

/**
 * This when is used as a value with no else branch, so it must list every PlayerError kind, and
 * each one returns its message.
 */
private fun PlayerError.text(): String = when (this) {
    is PlayerError.NetworkError -> message
    is PlayerError.SourceError -> message
    is PlayerError.DecoderError -> message
    is PlayerError.TimeoutError -> message
    is PlayerError.Unknown -> message
}
