package com.alleren.iptv.player

import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.AppDriver
import com.alleren.iptv.R
import com.alleren.iptv.di.dataStore
import com.alleren.iptv.domain.model.AspectRatio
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
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

// Text measured as drawn, so the controls take the room they take on a phone.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(AndroidJUnit4::class)
class PlayerTest {
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() { BackendStandIn.start() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = AppDriver(rule)
    private val base = XtreamStandIn.start()
    /**
     * Getters, not stored values, because the activity and the manager's player change while a
     * test runs.
     */
    private val manager get() = rule.activity.exoPlayerManager
    private val player get() = manager.player as Player?
    private fun playing() = player?.currentMediaItem?.localConfiguration?.uri?.toString()
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    /** From home through Live TV: the first click previews the channel, the second opens the player. */
    private fun openChannel(name: String, search: String) {
        app.xtreamLogin(base)
        app.click(app.text(R.string.nav_live_tv))
        app.waitFor("channels") { app.shown("Demo News 24") }
        // Typing a search term narrows the list, so that the wanted channel is among the shown
        // nodes.
        rule.onNode(hasSetTextAction()).performTextInput(search)
        app.waitFor("found") { app.shown(name) }
        // Matches the clickable node whose text contains the name, and the first one if there are
        // several.
        val item = rule.onAllNodes(hasText(name, substring = true) and hasClickAction()).onFirst()
        item.performClick()
        item.performClick()
        // Live TV's title going away is the sign that the player screen is in front.
        app.waitFor("player") { !app.shown(app.text(R.string.nav_live_tv)) }
    }

    private fun openMovie(name: String) {
        app.waitFor("movies") { app.shown(name) }
        rule.onAllNodes(hasText(name, substring = true) and hasClickAction()).onFirst().performClick()
        app.waitFor("details") { app.shown(app.text(R.string.play)) }
        app.click(app.text(R.string.play))
    }

    /** Shows the controls if hidden and presses the button [label], which must be on screen (on a phone held upright too). */
    private fun clickOsd(label: String) {
        val button = hasText(label) and hasClickAction()
        // With the controls hidden no node matches, and a tap on the root brings them up.
        if (rule.onAllNodes(button).fetchSemanticsNodes().isEmpty()) rule.onRoot().performClick()
        // assertIsDisplayed fails if the button is laid out off screen, which the native text
        // measuring makes a real check.
        rule.onAllNodes(button).onFirst().assertIsDisplayed().performClick()
    }

    /** Through Search, where nothing shows the channel once its player closes (Live TV previews it again). */
    @Test
    fun liveChannelPlaysItsStreamUrlAndShowsItsName() {
        app.xtreamLogin(base)
        app.click(app.text(R.string.nav_search))
        rule.onNodeWithTag("search_query").performTextInput("news")
        app.click(app.text(R.string.search))
        app.waitFor("found") { app.shown("Demo News 24") }
        app.click("Demo News 24")
        app.waitFor("player") { playing() == "$base/live/demo/demo/101.ts" }
        // The controls may have hidden themselves by now, and a tap on the root shows the channel
        // name again.
        if (!app.shown("Demo News 24")) rule.onRoot().performClick()
        assertTrue(app.shown("Demo News 24"))
        back()
        // Going back from the player releases it, and that is checked as a null player.
        app.waitFor("player released") { player == null }
    }

    @Test
    fun channelUpMovesToNextChannelAndWrapsAtTheEnd() {
        openChannel("Demo Toons", "toons")
        assertEquals("$base/live/demo/demo/302.ts", playing())
        // Until the player's channel list has loaded, channel up does nothing.
        app.waitFor("zap to the first channel") {
            clickOsd(app.text(R.string.next_channel))
            playing() == "$base/live/demo/demo/101.ts"
        }
        assertTrue(app.shown("Demo News 24"))
        // Once the list is loaded one press goes straight from 101 to 102.
        clickOsd(app.text(R.string.next_channel))
        assertEquals("$base/live/demo/demo/102.ts", playing())
    }

    @Test
    fun liveControlsChangeAspectAndStreamModeAndOpenInfoAndSubtitles() {
        openChannel("Demo News 24", "news")
        // Each press is saved before the next, as a person's presses would be.
        fun saved(ratio: AspectRatio) = runBlocking { rule.activity.dataStore.data.first() }[stringPreferencesKey("aspect_ratio")] == ratio.name
        // The button shows the current mode, and pressing it moves on: Fit to Fill, then Fill to
        // 16:9.
        clickOsd(app.text(R.string.aspect_fit))
        app.waitFor("Fill saved") { saved(AspectRatio.FILL) }
        clickOsd(app.text(R.string.aspect_fill))
        app.waitFor("16:9 saved") { saved(AspectRatio.RATIO_16_9) }
        clickOsd("16:9")
        // The TS button swaps the stream to its .m3u8 URL, and its label then reads HLS.
        clickOsd("TS")
        app.waitFor("HLS") { manager.streamUrl == "$base/live/demo/demo/101.m3u8" }
        assertTrue(app.shown("HLS"))
        clickOsd(app.text(R.string.info_button))
        // A literal string rather than a resource, so the check follows that exact text.
        app.waitFor("stream info") { app.shown("Akış Bilgisi") }
        clickOsd(app.text(R.string.subtitle_label))
        app.waitFor("subtitle menu") { app.shown(app.text(R.string.no_subtitle_track)) }
    }

    @Test
    fun movieWatchedBeforeOffersToResume() {
        app.xtreamLogin(base)
        app.click(app.text(R.string.nav_movies))
        openMovie("Desert Run")
        // The duration stays at zero until the movie is prepared, so seeking before this would
        // have nothing to halve.
        app.waitFor("duration") { manager.duration.value > 0 }
        // Pausing first keeps the position from moving after the seek, so the exact equality below
        // can hold.
        rule.runOnUiThread { manager.pause(); manager.seekTo(manager.duration.value / 2) }
        app.waitFor("position") { manager.currentPosition.value == manager.duration.value / 2 }
        back()
        app.waitFor("player released") { player == null }
        openMovie("Desert Run")
        app.waitFor("resume prompt") { app.shown(app.text(R.string.resume_prompt_title)) }
        // While the prompt is up nothing has been started.
        assertNull(playing())
        app.click(app.text(R.string.resume_from_position, "00:00"))
        app.waitFor("resumed") { playing() == "$base/movie/demo/demo/1001.mp4" && player!!.currentPosition >= 500 }
    }

    @Test
    fun audioTrackListComesFromThePlayer() {
        app.xtreamLogin(base)
        app.click(app.text(R.string.nav_movies))
        openMovie("Desert Run")
        app.waitFor("tracks") { manager.audioTracks.value.isNotEmpty() }
        // The manager lists one track for each audio group in the player's current tracks.
        assertEquals(player!!.currentTracks.groups.count { it.type == C.TRACK_TYPE_AUDIO }, manager.audioTracks.value.size)
        clickOsd(app.text(R.string.audio_label))
        // The open menu marks the selected track with a check mark.
        app.waitFor("menu") { app.shown("✓ " + app.text(R.string.audio_label) + " 1") }
    }

    @Test
    fun sleepTimerEndStopsPlayback() {
        openChannel("Demo News 24", "news")
        assertTrue(player!!.playWhenReady)
        // The main looper is moved 61 seconds ahead, so delayed work the timer posted there runs
        // at once, and playWhenReady must then have been cleared.
        rule.activity.sleepTimerManager.start(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertFalse(player!!.playWhenReady)
    }
}
