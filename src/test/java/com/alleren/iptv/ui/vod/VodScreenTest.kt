package com.alleren.iptv.ui.vod

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.AppDriver
import com.alleren.iptv.R
import com.alleren.iptv.stubs.BackendStandIn
import com.alleren.iptv.stubs.XtreamStandIn
import com.alleren.iptv.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class VodScreenTest {
    private val base = XtreamStandIn.start()
    /**
     * Already in A–Z order, so the list doubles as the expected sort order.
     */
    private val movies = listOf("Desert Run", "Harbour Lights", "Office Plants", "The Wrong Wedding")

    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() { BackendStandIn.start(); BackendStandIn.reset() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = AppDriver(rule)

    @Before
    fun openMovies() {
        app.xtreamLogin(base)
        app.click(app.text(R.string.nav_movies))
        app.waitFor("movies") { app.shown("Desert Run") }
    }

    // The movie titles from top-left to bottom-right as the grid lays them out.
    private fun order() = movies.sortedBy { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.let { b -> b.top * 10_000 + b.left } }

    @Test
    fun allAndACategoryListTheStandInsMovies() {
        movies.forEach { rule.onNodeWithText(it).assertExists() }
        // The category label carries its film count.
        app.click("Action (2)")
        app.waitFor("Action only") { !app.shown("Office Plants") }
        rule.onNodeWithText("Desert Run").assertExists()
        rule.onNodeWithText("Harbour Lights").assertExists()
        app.click(app.text(R.string.all_categories_title))
        app.waitFor("all movies again") { movies.all { app.shown(it) } }
    }

    @Test
    fun sortZtoAReversesAtoZ() {
        app.click(app.text(R.string.sort_a_z))
        app.waitFor("A-Z") { order() == movies }
        app.click(app.text(R.string.sort_z_a))
        app.waitFor("Z-A") { order() == movies.reversed() }
    }

    @Test
    fun detailsShowPlotAndPlayOpensThePlayerWithTheMovieUrl() {
        app.click("Desert Run")
        app.waitFor("plot") { app.shown("A courier crosses the desert with a secret.") }
        rule.onNodeWithText("Lena Park", substring = true).assertExists()
        app.click(app.text(R.string.play))
        app.waitFor("player") { rule.mainClock.advanceTimeBy(100); rule.activity.exoPlayerManager.streamUrl.isNotEmpty() }
        assertEquals("$base/movie/demo/demo/1001.mp4", rule.activity.exoPlayerManager.streamUrl)
    }

    @Test
    fun detailsThatArriveAfterAnotherPickLeaveThatFilmAsItIs() {
        // Using the activity as owner returns the ViewModel the screen itself uses, not a new one.
        val vm = ViewModelProvider(rule.activity)[VodViewModel::class.java]
        app.waitFor("list") { vm.uiState.value.vodStreams.size == movies.size }
        // Sorted by name, the first two films are the desert and the harbour films.
        val (desert, harbour) = vm.uiState.value.vodStreams.sortedBy { it.name }
        // On the UI thread, details are requested for the first film and the second is selected
        // before they can arrive.
        rule.runOnUiThread { vm.selectVod(desert); vm.fetchVodDetails(desert.streamId); vm.selectVod(harbour) }
        var polls = 0
        // Waits 40 polls unconditionally, giving the details fetch time to finish.
        app.waitFor("Desert Run's details") { ++polls > 40 }
        // The whole selected object must still equal the second film, so the first film's details
        // were neither merged into it nor selected in its place.
        assertEquals(harbour, vm.uiState.value.selectedVod)
    }
}
