package com.alleren.iptv.player

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.R
import com.alleren.iptv.stubs.BackendStandIn
import com.alleren.iptv.stubs.XtreamStandIn
import com.alleren.iptv.ui.MainActivity
import com.alleren.iptv.ui.login.LoginViewModel
import com.alleren.iptv.ui.navigation.AppNavigation
import com.alleren.iptv.ui.navigation.Routes
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PlayerTest {
    companion object {
        private lateinit var base: String

        @JvmStatic @BeforeClass
        fun servers() {
            BackendStandIn.start()
            base = XtreamStandIn.start()
        }
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var nav: NavHostController
    private val manager get() = rule.activity.exoPlayerManager
    private val player get() = manager.player as Player?
    private fun playing() = player?.currentMediaItem?.localConfiguration?.uri?.toString()
    private fun text(id: Int) = rule.activity.getString(id)

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Logs in to the stand-in as Login does, then opens the player route in the app's navigation. */
    private fun open(streamId: String, streamUrl: String, name: String, isLive: Boolean) {
        val a = rule.activity
        if (runBlocking { a.profileRepository.getActiveProfile() } == null) {
            ViewModelProvider(a)[LoginViewModel::class.java].login(base, "demo", "demo")
            waitFor("login") { runBlocking { a.profileRepository.getActiveProfile() } != null }
            a.setContent {
                nav = rememberNavController()
                AppNavigation(a.deviceModeManager, a.parentalControlManager, a.hiddenChannelsRepository,
                    a.profileRepository, a.appSettingsManager, a.z5mpApiService, nav)
            }
            waitFor("splash to finish") { ::nav.isInitialized && nav.currentDestination?.route?.startsWith("splash") == false }
        }
        nav.navigate(Routes.player(streamId, streamUrl, name, isLive))
    }

    private fun clickOsd(label: String) {
        if (rule.onAllNodesWithText(label).fetchSemanticsNodes().isEmpty()) rule.onRoot().performClick()
        rule.onNodeWithText(label).performClick()
    }

    @Test
    fun liveChannelPlaysItsStreamUrlAndShowsItsName() {
        open("101", "101", "Demo News 24", true)
        waitFor("stream") { playing() == "$base/live/demo/demo/101.ts" }
        rule.onNodeWithText("Demo News 24").assertIsDisplayed()
    }

    @Test
    fun nameWithPlusAndPercentIsShownAsGiven() {
        open("101", "101", "Canal+ 100%", true)
        waitFor("stream") { playing() != null }
        rule.onNodeWithText("Canal+ 100%").assertIsDisplayed()
    }

    @Test
    fun channelUpMovesToNextChannelAndWrapsAtTheEnd() {
        open("302", "302", "Demo Toons", true)
        waitFor("stream") { playing() == "$base/live/demo/demo/302.ts" }
        // Until the channel list has loaded, channel up does nothing.
        waitFor("zap to the first channel") {
            clickOsd(text(R.string.next_channel))
            playing() == "$base/live/demo/demo/101.ts"
        }
        rule.onNodeWithText("Demo News 24").assertIsDisplayed()
        clickOsd(text(R.string.next_channel))
        assertEquals("$base/live/demo/demo/102.ts", playing())
    }

    @Test
    fun movieWatchedBeforeOffersToResume() {
        open("1001", "movie:1001.mp4", "Desert Run", false)
        waitFor("duration") { manager.duration.value > 0 }
        manager.pause()
        manager.seekTo(manager.duration.value / 2)
        waitFor("position") { manager.currentPosition.value == manager.duration.value / 2 }
        nav.popBackStack()
        waitFor("player released") { player == null }
        open("1001", "movie:1001.mp4", "Desert Run", false)
        waitFor("resume prompt") { rule.onAllNodesWithText(text(R.string.resume_prompt_title)).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(null, playing())
        rule.onNodeWithText(text(R.string.resume_from_position).format("00:00")).performClick()
        waitFor("resumed") { playing() == "$base/movie/demo/demo/1001.mp4" && player!!.currentPosition >= 500 }
    }

    @Test
    fun audioTrackListComesFromThePlayer() {
        open("1002", "movie:1002.mkv", "Harbour Lights", false)
        waitFor("tracks") { manager.audioTracks.value.isNotEmpty() }
        assertEquals(player!!.currentTracks.groups.count { it.type == C.TRACK_TYPE_AUDIO }, manager.audioTracks.value.size)
        clickOsd(text(R.string.audio_label))
        rule.onNodeWithText("✓ " + text(R.string.audio_label) + " 1").assertIsDisplayed()
    }

    @Test
    fun sleepTimerEndStopsPlayback() {
        open("101", "101", "Demo News 24", true)
        waitFor("stream") { playing() != null }
        assertTrue(player!!.playWhenReady)
        rule.activity.sleepTimerManager.start(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertFalse(player!!.playWhenReady)
    }
}
