package com.alleren.iptv

import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onNodeWithText
import com.alleren.iptv.ui.MainActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Drives the app as a person would: waits for texts, clicks them, types into labelled fields. */
class AppDriver(private val rule: AndroidComposeTestRule<*, MainActivity>) {
    fun text(id: Int, vararg args: Any): String = rule.activity.getString(id, *args)
    fun shown(s: String) = rule.onAllNodesWithText(s, substring = true).fetchSemanticsNodes().isNotEmpty()
    fun click(s: String) = rule.onAllNodesWithText(s).onFirst().performClick()
    fun type(label: String, value: String) = rule.onNodeWithText(label).performTextInput(value)

    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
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
