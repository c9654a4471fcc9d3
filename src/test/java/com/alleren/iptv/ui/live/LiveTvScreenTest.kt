package com.alleren.iptv.ui.live

import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.view.children
import androidx.media3.ui.PlayerView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.AppDriver
import com.alleren.iptv.R
import com.alleren.iptv.stubs.BackendStandIn
import com.alleren.iptv.stubs.XtreamStandIn
import com.alleren.iptv.ui.MainActivity
import com.alleren.iptv.ui.login.LoginViewModel
import com.alleren.iptv.ui.settings.HiddenChannelsScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Connects through the login view model (app start does not reach login here yet), then shows the
 * screens in MainActivity with the app's Hilt graph. The stand-in's EPG puts the third programme
 * of each channel's list on air now.
 */
@RunWith(AndroidJUnit4::class)
class LiveTvScreenTest {
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() { BackendStandIn.start() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = AppDriver(rule)
    private val base = XtreamStandIn.start()
    /**
     * Set by openLiveTv's channel callback as "name url", so one string carries both.
     */
    private var played: String? = null

    /**
     * Matches whole text only, unlike a substring search, so "News" does not match "News (3)" or
     * "Demo News 24".
     */
    private fun exact(s: String) = rule.onAllNodesWithText(s).fetchSemanticsNodes().isNotEmpty()
    /**
     * Fails unless there is exactly one text field, and is true once the PIN field has been
     * emptied.
     */
    private fun pinCleared() =
        rule.onNode(hasSetTextAction()).fetchSemanticsNode().config[SemanticsProperties.EditableText].text.isEmpty()

    /**
     * Composes nothing but the Hilt LoginViewModel, waits for composition so the lateinit has been
     * set, runs the login on it and waits until a profile is active.
     */
    private fun connect(how: LoginViewModel.() -> Unit) {
        lateinit var login: LoginViewModel
        rule.runOnUiThread { rule.activity.setContent { login = hiltViewModel() } }
        rule.waitForIdle()
        login.how()
        app.waitFor("active profile") { runBlocking { rule.activity.profileRepository.getActiveProfile() } != null }
    }

    private fun openLiveTv() {
        // A bare LiveTvScreen with no navigation, so a channel press only records what would have
        // been played.
        rule.runOnUiThread { rule.activity.setContent { LiveTvScreen(onBack = {}, onChannelClick = { _, url, name -> played = "$name $url" }) } }
        app.waitFor("channels") { app.shown("Demo News 24") }
    }

    private fun openHiddenChannels() {
        val a = rule.activity
        rule.runOnUiThread {
            // The screen gets the activity's own injected managers and repositories, so the PIN
            // set in a test applies here.
            a.setContent { HiddenChannelsScreen(a.parentalControlManager, a.hiddenChannelsRepository, a.profileRepository) }
        }
        // The verify button shows that the PIN prompt is up.
        app.waitFor("pin") { app.shown(app.text(R.string.verify)) }
    }

    private fun enterPin(pin: String) {
        rule.onNode(hasSetTextAction()).performTextInput(pin)
        app.click(app.text(R.string.verify))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun categoriesWithCountsFilterTheChannels() {
        connect { login(base, "demo", "demo") }
        openLiveTv()
        // Each category shows its channel count: seven in all, three News, two Kids.
        app.waitFor("counts") { app.shown("All (7)") && app.shown("News (3)") && app.shown("Kids (2)") }
        app.click("Sports (2)")
        app.waitFor("sports") { app.shown("Demo Sport 2") && !app.shown("Demo News 24") }
        app.click("All (7)")
        // The search, typed after going back to All, narrows the full list.
        rule.onNode(hasSetTextAction()).performTextInput("toons")
        app.waitFor("search") { app.shown("Demo Toons") && !app.shown("Demo Kids") }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun selectingAChannelShowsItsProgrammesAndPressingItPlays() {
        connect { login(base, "demo", "demo") }
        openLiveTv()
        app.click("Demo News 24")
        // now: "Business Hour"; next: "Morning Headlines", shown only for the selected channel
        app.waitFor("now and next") { app.shown("Business Hour") && app.shown("Morning Headlines") }
        // A second press on the selected channel plays it.
        app.click("Demo News 24")
        app.waitFor("player") { played == "Demo News 24 $base/live/demo/demo/101.ts" }
    }

    /** What the preview on screen plays through the app's shared player (a released one plays nothing). */
    private fun previewing(): String? {
        // Depth-first search of the view tree for the first PlayerView.
        fun find(v: View): PlayerView? = v as? PlayerView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
        // Counts the view only when it is bound to the very instance the manager holds now.
        val player = find(rule.activity.window.decorView)?.player?.takeIf { it === rule.activity.exoPlayerManager.player }
        return player?.currentMediaItem?.localConfiguration?.uri?.toString()
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun theSelectedChannelPreviewsAgainWhenThePlayerCloses() {
        // Goes through the app's real navigation, because the player has to open and close over
        // the Live TV screen.
        app.xtreamLogin(base)
        app.click(app.text(R.string.nav_live_tv))
        app.waitFor("channels") { app.shown("Demo News 24") }
        app.click("Demo News 24")
        app.waitFor("preview") { previewing() == "$base/live/demo/demo/101.ts" }
        app.click("Demo News 24")
        app.waitFor("player") { !app.shown(app.text(R.string.nav_live_tv)) }
        // Closing the player through back must hand the shared player back to the preview of the
        // still-selected channel.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        app.waitFor("live tv") { app.shown(app.text(R.string.nav_live_tv)) }
        app.waitFor("preview again") { previewing() == "$base/live/demo/demo/101.ts" }
    }

    @Test
    fun theTimelineShowsEachChannelsProgrammes() {
        connect { login(base, "demo", "demo") }
        openLiveTv()
        app.click(app.text(R.string.epg_timeline))
        app.waitFor("guide") { app.shown("Storm Watch") && app.shown("Question Time") && app.shown("Story Hour") }
        // A literal string, so no channel in the guide may show that text.
        assertFalse(app.shown("Program bilgisi yok"))
    }

    @Test
    fun anM3uProfileListsItsGroups() {
        connect { loginM3U("$base/get.php?username=demo&password=demo&type=m3u_plus&output=ts") }
        openLiveTv()
        // exact is used because "News" also appears inside channel names.
        app.waitFor("groups") { exact("News") && exact("Sports") && exact("Kids") }
        app.click("Kids")
        app.waitFor("kids") { app.shown("Demo Toons") && !app.shown("Demo News 24") }
    }

    @Test
    fun aHiddenChannelLeavesTheListAndIsShownAgainAfterThePin() {
        // The PIN is set first, so the hidden-channels screen asks for it.
        runBlocking { rule.activity.parentalControlManager.setPin("1234") }
        connect { login(base, "demo", "demo") }
        openLiveTv()
        rule.onAllNodesWithText("Demo Parliament").onFirst().performTouchInput { longClick() }
        app.waitFor("channel menu") { app.shown(app.text(R.string.hide_channel)) }
        app.click(app.text(R.string.hide_channel))
        app.waitFor("hidden") { !app.shown("Demo Parliament") }
        // The hidden-channels screen is composed directly, in place of Live TV.
        openHiddenChannels()
        enterPin("1234")
        app.waitFor("hidden list") { app.shown("Demo Parliament") }
        app.click(app.text(R.string.show_channel))
        app.waitFor("emptied") { app.shown(app.text(R.string.no_hidden_channels)) }
        // Composing Live TV afresh reloads its list, and the channel is back.
        openLiveTv()
        app.waitFor("shown again") { app.shown("Demo Parliament") }
    }

    @Test
    fun wrongPinsAreRefusedAndTheThirdLocks() {
        runBlocking { rule.activity.parentalControlManager.setPin("1234") }
        connect { login(base, "demo", "demo") }
        openHiddenChannels()
        // Each of three wrong PINs is refused, the field is cleared, and no lock text shows, not
        // even after the third.
        repeat(3) {
            enterPin("0000")
            app.waitFor("refused ${it + 1}") { pinCleared() && app.shown("Yanlış PIN") }
            assertFalse(app.shown("Kilitli"))
        }
        // After three refusals the next entry shows the lock, even with the right PIN, and the
        // hidden list never opens.
        enterPin("1234")
        app.waitFor("locked") { app.shown("Kilitli") }
        assertFalse(app.shown(app.text(R.string.no_hidden_channels)))
    }
}
