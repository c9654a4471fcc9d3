package com.alleren.iptv.ui.vod

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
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
    val rule: AppRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun seriesSeasonsEpisodesAndAnEpisodePlays() {
        rule.openFromHome(base, R.string.nav_series)
        rule.waitFor("series") { rule.shown("Northern Station") && rule.shown("Rivers of the World") }
        rule.onNodeWithText("Northern Station").performClick()
        rule.waitFor("seasons") { rule.shown("Season 2") && rule.shown("S01E03 - The Storm") }
        rule.onNodeWithText("Season 2").performClick()
        rule.waitFor("season 2 episodes") { rule.shown("S02E02 - Signals") && !rule.shown("S01E01") }
        rule.onNodeWithText("S02E02 - Signals", substring = true).performClick()
        rule.waitFor("player") { rule.activity.exoPlayerManager.streamUrl.isNotEmpty() }
        assertEquals("$base/series/demo/demo/200122.mp4", rule.activity.exoPlayerManager.streamUrl)
    }
}
