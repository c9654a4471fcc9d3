package com.alleren.iptv.ui.vod

import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.R
import com.alleren.iptv.stubs.BackendStandIn
import com.alleren.iptv.stubs.XtreamStandIn
import com.alleren.iptv.ui.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

fun AppRule.text(id: Int): String = activity.getString(id)
fun AppRule.shown(s: String) = onAllNodesWithText(s, substring = true).fetchSemanticsNodes().isNotEmpty()

fun AppRule.waitFor(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

/** Device mode, Xtream log-in to the stand-in (demo/demo) and home, then the given home tile. */
fun AppRule.openFromHome(base: String, tile: Int) {
    waitFor("device mode or login") { shown(text(R.string.device_mode_mobile)) || shown(text(R.string.save_and_connect)) }
    if (shown(text(R.string.device_mode_mobile))) onNodeWithText(text(R.string.device_mode_mobile)).performClick()
    waitFor("login") { shown(text(R.string.save_and_connect)) }
    onNodeWithText(text(R.string.server_url)).performTextInput("$base/")
    onNodeWithText(text(R.string.username)).performTextInput("demo")
    onNodeWithText(text(R.string.password)).performTextInput("demo")
    onNodeWithText(text(R.string.save_and_connect)).performClick()
    waitFor("home") { shown(text(tile)) && shown(text(R.string.switch_profile)) }
    onNodeWithText(text(tile)).performClick()
}

@RunWith(AndroidJUnit4::class)
class VodScreenTest {
    private val base = XtreamStandIn.start()
    private val movies = listOf("Desert Run", "Harbour Lights", "Office Plants", "The Wrong Wedding")

    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() { BackendStandIn.start(); BackendStandIn.reset() }
    }

    @get:Rule(order = 1)
    val rule: AppRule = createAndroidComposeRule<MainActivity>()

    @Before
    fun openMovies() {
        rule.openFromHome(base, R.string.nav_movies)
        rule.waitFor("movies") { rule.shown("Desert Run") }
    }

    private fun click(s: String) = rule.onNodeWithText(s).performClick()
    private fun order() = movies.sortedBy { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.let { b -> b.top * 10_000 + b.left } }

    @Test
    fun allAndACategoryListTheStandInsMovies() {
        movies.forEach { rule.onNodeWithText(it).assertExists() }
        click("Action (2)")
        rule.waitFor("Action only") { !rule.shown("Office Plants") }
        rule.onNodeWithText("Desert Run").assertExists()
        rule.onNodeWithText("Harbour Lights").assertExists()
        click(rule.text(R.string.all_categories_title))
        rule.waitFor("all movies again") { movies.all { rule.shown(it) } }
    }

    @Test
    fun sortZtoAReversesAtoZ() {
        click(rule.text(R.string.sort_a_z))
        rule.waitFor("A-Z") { order() == movies }
        click(rule.text(R.string.sort_z_a))
        rule.waitFor("Z-A") { order() == movies.reversed() }
    }

    @Test
    fun detailsShowPlotAndPlayOpensThePlayerWithTheMovieUrl() {
        click("Desert Run")
        rule.waitFor("plot") { rule.shown("A courier crosses the desert with a secret.") }
        rule.onNodeWithText("Lena Park", substring = true).assertExists()
        click(rule.text(R.string.play))
        rule.waitFor("player") { rule.activity.exoPlayerManager.streamUrl.isNotEmpty() }
        assertEquals("$base/movie/demo/demo/1001.mp4", rule.activity.exoPlayerManager.streamUrl)
    }
}
