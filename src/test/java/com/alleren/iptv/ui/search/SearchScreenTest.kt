package com.alleren.iptv.ui.search

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.AppDriver
import com.alleren.iptv.R
import com.alleren.iptv.stubs.BackendStandIn
import com.alleren.iptv.stubs.XtreamStandIn
import com.alleren.iptv.ui.MainActivity
import androidx.media3.common.Player
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SearchScreenTest {
    /**
     * Order 0 runs this before the Compose rule launches the activity. Only start() is called
     * here, not reset(), so backend state left by earlier tests in the same JVM stays.
     */
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() { BackendStandIn.start() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = AppDriver(rule)

    @Before
    fun openSearch() {
        app.xtreamLogin(XtreamStandIn.start())
        app.click(app.text(R.string.nav_search))
        // The search_content text marks the screen as ready, so no test types into a field that is
        // not there yet.
        app.waitFor("search") { app.shown(app.text(R.string.search_content)) }
    }

    private fun search(query: String) {
        // Clearing first makes each call replace the previous query instead of adding to it.
        rule.onNodeWithTag("search_query").performTextClearance()
        rule.onNodeWithTag("search_query").performTextInput(query)
        app.click(app.text(R.string.search))
    }

    @Test
    fun aQueryListsMatchesPerGroupAndIsRemembered() {
        // "on" is in a channel, a movie and a series name of the stand-in's catalogue.
        search("on")
        // One name from each group must show, so a match missing from any group keeps the wait
        // going.
        app.waitFor("results") { app.shown("Demo Toons") && app.shown("The Wrong Wedding") && app.shown("Northern Station") }
        assertTrue(app.shown(app.text(R.string.live_tv_results)) && app.shown(app.text(R.string.movies_results)))
        // A query that matches nothing replaces the groups with the no_results text.
        search("zzz")
        app.waitFor("nothing found") { app.shown(app.text(R.string.no_results)) }
    }

    @Test
    fun aBlankQueryFindsAndStoresNothingAndHistoryCanBeCleared() {
        search("  ")
        // A blank query gives nothing to wait for, so the test only lets the UI settle before
        // checking that no history header appeared.
        rule.waitForIdle()
        assertFalse(app.shown(app.text(R.string.recent_searches)))
        search("Demo")
        app.waitFor("results") { app.shown("Demo News 24") }
        // Leaving Search and opening it again makes the history come back from storage, not from
        // the screen that was just shown.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        app.click(app.text(R.string.nav_search))
        app.waitFor("history") { app.shown(app.text(R.string.recent_searches)) && app.shown("Demo") }
        app.click(app.text(R.string.clear))
        app.waitFor("cleared") { !app.shown(app.text(R.string.recent_searches)) }
    }

    @Test
    fun aMovieResultPlaysItsFileAndASeriesResultOpensTheSeriesScreen() {
        search("Harbour")
        app.waitFor("movie result") { app.shown("Harbour Lights") }
        app.click("Harbour Lights")
        // This relies on start() returning the same base URL that the login in openSearch used.
        val base = XtreamStandIn.start()
        // Gives null while there is no player or no current item, so the wait keeps polling until
        // playback has been set up.
        fun playing() = (rule.activity.exoPlayerManager.player as Player?)?.currentMediaItem?.localConfiguration?.uri?.toString()
        app.waitFor("movie") { playing() == "$base/movie/demo/demo/1002.mkv" }
        assertTrue(app.shown("Harbour Lights"))
        // Back leaves the player and returns to Search for the series query.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        search("Northern")
        app.waitFor("series result") { app.shown("Northern Station") }
        app.click("Northern Station")
        app.waitFor("series screen") { app.shown(app.text(R.string.search_series)) }
    }
}
