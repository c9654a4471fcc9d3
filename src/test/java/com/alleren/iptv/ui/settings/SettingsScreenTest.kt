package com.alleren.iptv.ui.settings

import android.content.Intent
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.AppDriver
import com.alleren.iptv.R
import com.alleren.iptv.di.PlayerProvidesModule
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.Profile
import com.alleren.iptv.domain.model.TimeFormat
import com.alleren.iptv.domain.model.UIScale
import com.alleren.iptv.player.AppSettingsManagerImpl
import com.alleren.iptv.player.ExoPlayerManagerImpl
import com.alleren.iptv.stubs.BackendStandIn
import com.alleren.iptv.stubs.XtreamStandIn
import com.alleren.iptv.ui.MainActivity
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(AndroidJUnit4::class)
class SettingsScreenTest {
    /**
     * Read when the test object is built, so the profile made in toSettings can point at it.
     */
    private val base = XtreamStandIn.start()

    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        // reset() clears accounts and playlists, so the register step in the account test does not
        // meet an existing account.
        override fun before() { BackendStandIn.start(); BackendStandIn.reset() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Built and not kept: this class uses its own helpers below.
     */
    init { AppDriver(rule) }
    private fun text(id: Int, vararg args: Any) = rule.activity.getString(id, *args)
    /**
     * Matches whole texts in the merged tree, so a node whose text merely contains s does not
     * count.
     */
    private fun shown(s: String) = rule.onAllNodesWithText(s).fetchSemanticsNodes().isNotEmpty()
    private fun click(s: String) = rule.onAllNodesWithText(s).onFirst().performClick()
    /**
     * Unlike click, scrolls the first match into view first, for rows further down the screen.
     */
    private fun tap(s: String) = rule.onAllNodesWithText(s).onFirst().performScrollTo().performClick()
    /**
     * Finds the field by its label and types without clearing it, which is why the password is
     * cleared before the second login.
     */
    private fun type(label: String, value: String) = rule.onNodeWithText(label).performTextInput(value)

    /**
     * Polls cond; after each miss it moves the Compose clock 50 ms and runs the main looper for 50
     * ms of virtual time. The 20 s limit is wall-clock time, so a condition that never holds fails
     * with "timed out waiting for home" rather than hanging.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            rule.mainClock.advanceTimeBy(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
    /**
     * Takes one emission of the profile flow, blocking the test thread, and keeps only the names.
     */
    private fun profiles() = runBlocking { rule.activity.profileRepository.getAllProfiles().first() }.map { it.name }

    /** Scrolls the settings list to the row titled [title] and picks [option] from its menu. */
    private fun choose(title: String, option: String) {
        // The settings list is the node with a scroll-to-index action. Rows of a lazy list that
        // are off screen have no nodes, so the list has to be scrolled before the title can be
        // clicked.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(title))
        click(title)
        // The menu opens after the click, so the option is waited for before it is picked.
        waitFor("menu of $title") { shown(option) }
        click(option)
        rule.waitForIdle()
    }

    // An active profile, so the app goes from splash (and the device-mode choice on first launch)
    // through its automatic login to Home; then Home's Settings tile.
    @Before
    fun toSettings() {
        val repo = rule.activity.profileRepository
        runBlocking { repo.setActiveProfile(repo.createProfile(Profile(name = "Demo", avatarColor = "#E31937", connection = Connection.XtreamCodes(base, "demo", "demo")))) }
        // The device-mode choice shows only on first launch: the wait picks mobile whenever it
        // appears and ends once switch_profile shows, which marks Home.
        waitFor("home") { if (shown(text(R.string.device_mode_mobile))) click(text(R.string.device_mode_mobile)); shown(text(R.string.switch_profile)) }
        tap(text(R.string.nav_settings))
        waitFor("settings") { shown(text(R.string.section_general)) }
    }

    @Test
    fun changedSettingsShowAndHoldAfterRestart() {
        choose(text(R.string.ui_scale_label), text(R.string.ui_scale_large))
        choose(text(R.string.time_format_label), text(R.string.time_format_12h))
        choose(text(R.string.recently_watched_limit), "30")
        val expected = listOf(text(R.string.ui_scale_large), text(R.string.time_format_12h), "30")
        // Each picked value now shows as the current value of its row.
        expected.forEach { rule.onNodeWithText(it).assertExists() }
        // Recreating destroys and rebuilds the activity, so the values checked afterwards have to
        // come from storage, not from the old screen's state.
        rule.activityRule.scenario.recreate()
        waitFor("settings again") { shown(text(R.string.section_general)) }
        // Scrolls down so the rows below the UI scale are composed and their values have nodes.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text(R.string.time_format_label)))
        expected.forEach { rule.onNodeWithText(it).assertExists() }
        // A second settings manager over the same DataStore checks what was stored independently
        // of the UI. Its values may arrive after construction, hence the wait.
        val reread = AppSettingsManagerImpl(PlayerProvidesModule.provideDataStore(rule.activity), PlayerProvidesModule.provideApplicationScope())
        waitFor("read back") { reread.uiScale.value == UIScale.LARGE && reread.epgTimeFormat.value == TimeFormat.H12 && reread.recentlyWatchedLimit.value == 30 }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun uiScaleSizesTheTextOnHome() {
        // Goes back to Home and measures the Live TV label's own node in the unmerged tree, then
        // returns to Settings. The settings wait checks that Home's switch_profile has gone.
        fun liveTvLabelHeight(): Int {
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            waitFor("home") { shown(text(R.string.switch_profile)) }
            val height = rule.onAllNodesWithText(text(R.string.nav_live_tv), useUnmergedTree = true).onFirst().fetchSemanticsNode().size.height
            tap(text(R.string.nav_settings))
            waitFor("settings") { !shown(text(R.string.switch_profile)) }
            return height
        }
        val medium = liveTvLabelHeight()
        choose(text(R.string.ui_scale_label), text(R.string.ui_scale_large))
        // Line heights are whole pixels: 24 px at Medium is 29 px at Large.
        assertEquals(1.15f, liveTvLabelHeight().toFloat() / medium, 0.07f)
        choose(text(R.string.ui_scale_label), text(R.string.ui_scale_small))
        assertTrue(liveTvLabelHeight() < medium)
    }

    @Test
    fun playerSettingsPickDecodersAndAudioOutputOfTheNextPlayer() {
        // A device with only a hardware H.264 decoder, on an HDMI receiver that takes AC-3 as is.
        MediaCodecUtil.clearDecoderInfoCache()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("hw.avc.decoder").setIsHardwareAccelerated(true).setIsVendor(true)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MimeTypes.VIDEO_H264, 1920, 1080))
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build()).build())
        // A sticky HDMI plug broadcast with AC-3 and six channels describes the receiver that the
        // audio capability check reads.
        @Suppress("DEPRECATION")
        rule.activity.sendStickyBroadcast(Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1)
            .putExtra(AudioManager.EXTRA_ENCODINGS, intArrayOf(AudioFormat.ENCODING_AC3)).putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 6))
        val manager = rule.activity.exoPlayerManager as ExoPlayerManagerImpl
        // Creates the player if there is none, takes its first renderer of that track type and
        // asks whether the format is FORMAT_HANDLED. first throws if the player has no renderer of
        // that type.
        fun handled(trackType: Int, format: Format): Boolean {
            val player = manager.ensurePlayerCreated() as ExoPlayer
            val renderer = (0 until player.rendererCount).first { player.getRendererType(it) == trackType }
            return RendererCapabilities.getFormatSupport(player.getRenderer(renderer).capabilities.supportsFormat(format)) == C.FORMAT_HANDLED
        }
        val h264 = Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).build()
        // Six channels at 48 kHz stay within the receiver's advertised channel count.
        val ac3 = Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AC3).setChannelCount(6).setSampleRate(48_000).build()
        // As first installed: hardware decoders, and no passthrough (AC-3 would need a decoder).
        assertEquals(true to false, handled(C.TRACK_TYPE_VIDEO, h264) to handled(C.TRACK_TYPE_AUDIO, ac3))
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text(R.string.hardware_acceleration)))
        // Both rows start as the defaults asserted above, so these clicks turn hardware
        // acceleration off and passthrough on.
        click(text(R.string.hardware_acceleration))
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text(R.string.audio_passthrough)))
        click(text(R.string.audio_passthrough))
        rule.waitForIdle()
        // The player that exists keeps its renderers; the next one follows the settings.
        assertTrue(handled(C.TRACK_TYPE_VIDEO, h264))
        // Releasing drops the player, so the next handled() call builds a new one that reads the
        // changed settings. It runs on the UI thread.
        rule.runOnUiThread { manager.release() }
        // With hardware decoding off, the only H.264 decoder on this device is excluded, so H.264
        // is no longer handled. With passthrough on, AC-3 is handled by sending it to the
        // receiver.
        assertEquals(false to true, handled(C.TRACK_TYPE_VIDEO, h264) to handled(C.TRACK_TYPE_AUDIO, ac3))
        rule.runOnUiThread { manager.release() }
        MediaCodecUtil.clearDecoderInfoCache()
    }

    @Test
    fun pinMustHaveFourDigitsAndOpensHiddenChannels() {
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text(R.string.parental_pin)))
        click(text(R.string.parental_pin))
        // The PIN field is the text input inside the dialog, which keeps it apart from other text
        // fields on the screen.
        val pinField = rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
        pinField.performTextInput("123")
        click(text(R.string.save))
        // Three digits are refused with the message shown, and the row still reads pin_not_set.
        waitFor("refusal") { shown("PIN 4 haneli olmalıdır") }
        rule.onNodeWithText(text(R.string.pin_not_set)).assertExists()
        // Cleared first, since typing would add to the "123" already in the field.
        pinField.performTextClearance()
        pinField.performTextInput("1234")
        click(text(R.string.save))
        waitFor("pin set") { shown(text(R.string.pin_set)) }
        assertFalse(shown(text(R.string.pin_not_set)))
        // The PIN was stored: it opens the hidden channels, reached from this screen.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text(R.string.hidden_channels_title)))
        click(text(R.string.hidden_channels_title))
        waitFor("hidden channels") { shown(text(R.string.verify)) }
        // This is the PIN entry on the hidden-channels screen, found by its placeholder.
        type(text(R.string.pin_placeholder), "1234")
        click(text(R.string.verify))
        // The empty-list text only shows after the PIN is accepted. No channel has been hidden, so
        // the list is empty.
        waitFor("verified") { shown(text(R.string.no_hidden_channels)) }
    }

    @Test
    fun sleepTimerShowsRemainingTimeUntilCancelled() {
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text(R.string.sleep_timer)))
        // Tapping the 15-minute option starts the timer.
        click("15 ${text(R.string.minutes_short)}")
        // The clock steps of waitFor let the countdown tick below 15:00.
        waitFor("remaining time") { shown(text(R.string.sleep_timer_remaining, "14:59")) }
        click(text(R.string.cancel))
        // After cancelling, the row shows the 15-minute option again instead of a countdown.
        waitFor("cancelled") { shown("15 ${text(R.string.minutes_short)}") }
        assertFalse(rule.activity.sleepTimerManager.isActive.value)
    }

    @Test
    fun accountRegisterLoginSyncsPlaylistsAndLogoutEndsSession() {
        type(text(R.string.account_email), "bob@example.com")
        type(text(R.string.account_password), "secret1")
        tap(text(R.string.account_register))
        waitFor("registered") { shown(text(R.string.account_logout)) && shown("bob@example.com") }
        tap(text(R.string.account_logout))
        waitFor("logged out") { shown(text(R.string.account_login)) }
        // The playlist is added on the backend while the app is logged out, so it can only reach
        // the app through the sync at the next login.
        BackendStandIn.addUserPlaylist("bob@example.com", """{"playlist_name":"Web list","playlist_type":"m3u","m3u_url":"$base/a.m3u"}""")
        type(text(R.string.account_email), "bob@example.com")
        type(text(R.string.account_password), "wrong")
        tap(text(R.string.account_login))
        waitFor("refused") { shown(text(R.string.error_invalid_credentials)) }
        rule.onNodeWithText(text(R.string.account_password)).performTextClearance()
        type(text(R.string.account_password), "secret1")
        tap(text(R.string.account_login))
        // A synced playlist becomes a profile named after it.
        waitFor("playlists synced") { "Web list" in profiles() }
        tap(text(R.string.account_logout))
        waitFor("session ended") { shown(text(R.string.account_login)) }
        assertNull(rule.activity.z5mpApiService.getSavedUserToken())
        // After logout no profile is left, not even the Demo profile made in toSettings.
        assertEquals(emptyList<String>(), profiles())
    }
}
