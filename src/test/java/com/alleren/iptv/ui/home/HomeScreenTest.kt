package com.alleren.iptv.ui.home

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.AppDriver
import com.alleren.iptv.R
import com.alleren.iptv.stubs.BackendStandIn
import com.alleren.iptv.stubs.XtreamStandIn
import com.alleren.iptv.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeScreenTest {
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() { BackendStandIn.start() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = AppDriver(rule)

    @Before
    fun login() = app.xtreamLogin(XtreamStandIn.start())

    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun homeShowsTheProfileAndItsTilesOpenTheirScreens() {
        // The name is read from the repository, since home shows whatever the active profile is
        // called.
        val name = runBlocking { rule.activity.profileRepository.getActiveProfile()!!.name }
        assertEquals(true, app.shown(name))
        app.click(app.text(R.string.nav_device_info))
        app.waitFor("device info") { app.shown(app.text(R.string.device_manufacturer)) }
        back()
        app.click(app.text(R.string.nav_favorites))
        app.waitFor("favourites") { app.shown(app.text(R.string.no_favorites)) }
        back()
        app.click(app.text(R.string.nav_live_tv))
        app.waitFor("live tv") { app.shown("Demo News 24") }
    }

    @Test
    fun aFavouriteChannelShowsOnHomeAndInFavouritesUntilRemoved() {
        app.click(app.text(R.string.nav_live_tv))
        app.waitFor("channels") { app.shown("Demo News 24") }
        // A long press, not a click, opens the channel's menu.
        rule.onAllNodesWithText("Demo News 24").onFirst().performTouchInput { longClick() }
        app.waitFor("channel menu") { app.shown(app.text(R.string.add_to_favorites)) }
        app.click(app.text(R.string.add_to_favorites))
        back()
        // Home shows a favourites section only while there is at least one favourite.
        app.waitFor("favourite on home") { app.shown(app.text(R.string.favorites_title)) && app.shown("Demo News 24") }
        app.click(app.text(R.string.nav_favorites))
        app.waitFor("favourites screen") { app.shown("Demo News 24") }
        // The delete button has no text, so it is found by its content description.
        rule.onAllNodesWithContentDescription(app.text(R.string.delete)).onFirst().performClick()
        app.waitFor("emptied") { app.shown(app.text(R.string.no_favorites)) }
        back()
        app.waitFor("home") { app.shown(app.text(R.string.switch_profile)) }
        // With the favourite gone, nothing else on home shows the channel.
        assertFalse(app.shown("Demo News 24"))
    }

    @Test
    fun aPlayedChannelIsRecentlyWatchedAndLogoutLeavesNoActiveProfile() {
        app.click(app.text(R.string.nav_live_tv))
        app.waitFor("channels") { app.shown("Demo Weather") }
        // The first press selects the channel, pressing the selected one opens the player.
        rule.onNode(hasSetTextAction()).performTextInput("weather")
        // Only the filtered row is left, so the first clickable match is the weather channel.
        val item = rule.onAllNodes(hasText("Demo Weather") and hasClickAction()).onFirst()
        repeat(2) { item.performClick() }
        // Live TV's search hint going away marks the player screen.
        app.waitFor("player") { !app.shown(app.text(R.string.search_channel)) }
        // Two backs: the player back to Live TV, then Live TV back to home.
        back()
        back()
        app.waitFor("recently watched") { app.shown(app.text(R.string.recently_watched_channels)) && app.shown("Demo Weather") }
        app.click(app.text(R.string.logout))
        app.waitFor("login") { app.shown(app.text(R.string.save_and_connect)) }
        // After logout the repository has no active profile.
        assertNull(runBlocking { rule.activity.profileRepository.getActiveProfile() })
    }
}
