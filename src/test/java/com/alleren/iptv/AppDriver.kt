package com.alleren.iptv

import android.content.Context
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.alleren.iptv.di.dataStore
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onNodeWithText
import com.alleren.iptv.ui.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Drives the app as a person would: waits for texts, clicks them, types into labelled fields. */
class AppDriver(private val rule: AndroidComposeTestRule<*, MainActivity>) {
    init {
        // The settings DataStore and the background pool that Room queries run on outlive a
        // Robolectric test's application: start each test afresh.
        runBlocking { ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it.clear() } }
        ArchTaskExecutor.getInstance().setDelegate(DefaultTaskExecutor())
    }

    fun text(id: Int, vararg args: Any): String = rule.activity.getString(id, *args)
    fun shown(s: String) = rule.onAllNodesWithText(s, substring = true).fetchSemanticsNodes().isNotEmpty()
    fun click(s: String) {
        // Robolectric's screen is small: bring a node inside a scrolling column into view first.
        rule.onAllNodesWithText(s).onFirst().apply { runCatching { performScrollTo() } }.performClick()
    }
    fun type(label: String, value: String) = rule.onNodeWithText(label).performTextInput(value)

    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what in " + rule.onAllNodes(isRoot()).printToString(maxDepth = 20) }
            rule.mainClock.advanceTimeBy(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Splash, then (first launch) the mobile layout, then the login screen. */
    fun toLogin() {
        waitFor("device mode or login") { shown(text(R.string.device_mode_mobile)) || shown(text(R.string.save_and_connect)) }
        if (shown(text(R.string.device_mode_mobile))) click(text(R.string.device_mode_mobile))
        waitFor("login") { shown(text(R.string.save_and_connect)) }
    }

    /** Logs in to the Xtream stand-in at [base] as demo/demo and waits for home. */
    fun xtreamLogin(base: String) {
        toLogin()
        type(text(R.string.server_url), base)
        type(text(R.string.username), "demo")
        type(text(R.string.password), "demo")
        click(text(R.string.save_and_connect))
        waitFor("home") { shown(text(R.string.switch_profile)) }
    }
}
