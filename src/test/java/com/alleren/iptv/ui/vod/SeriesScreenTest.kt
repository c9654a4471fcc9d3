package com.alleren.iptv.ui.vod

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.AppDriver
import com.alleren.iptv.R
import com.alleren.iptv.stubs.BackendStandIn
import com.alleren.iptv.stubs.XtreamStandIn
import com.alleren.iptv.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SeriesScreenTest {
    private val base = XtreamStandIn.start()

    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() { BackendStandIn.start(); BackendStandIn.reset() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = AppDriver(rule)

    @Test
    fun seriesSeasonsEpisodesAndAnEpisodePlays() {
        app.xtreamLogin(base)
        app.click(app.text(R.string.nav_series))
        app.waitFor("series") { app.shown("Northern Station") && app.shown("Rivers of the World") }
        app.click("Northern Station")
        // Season 1's episodes show first, along with the tab for Season 2.
        app.waitFor("seasons") { app.shown("Season 2") && app.shown("S01E03 - The Storm") }
        app.click("Season 2")
        app.waitFor("season 2 episodes") { app.shown("S02E02 - Signals") && !app.shown("S01E01") }
        // The episode row's text combines its number, the series name and the episode title.
        app.click("2. Northern Station - S02E02 - Signals")
        // The Compose clock is advanced on each poll so the player's setup can proceed, and
        // streamUrl stays empty until it does.
        app.waitFor("player") { rule.mainClock.advanceTimeBy(100); rule.activity.exoPlayerManager.streamUrl.isNotEmpty() }
        assertEquals("$base/series/demo/demo/200122.mp4", rule.activity.exoPlayerManager.streamUrl)
    }
}
