package com.alleren.iptv

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.stubs.BackendStandIn
import com.alleren.iptv.stubs.XtreamStandIn
import com.alleren.iptv.ui.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's launcher (README): does the host's part only — starts the server stand-ins,
 * starts MainActivity under Robolectric as Android would, follows the first screens as a person
 * would and leaves a screenshot of each in target/screenshots.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() { BackendStandIn.start() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * AppDriver's init clears the settings DataStore as each test instance is built, so the
     * device-mode screen appears as on a first launch.
     */
    private val app = AppDriver(rule)

    /**
     * Waits for idle, draws the activity's decor view into an ARGB bitmap on the UI thread, and
     * writes it as target/screenshots/<name>.png, creating the folder if needed.
     */
    private fun screenshot(name: String) {
        rule.waitForIdle()
        val decor = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { decor.draw(Canvas(bitmap)) }
        val out = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${out.path}")
    }

    @Test
    fun start() {
        // Taken straight after launch, before any wait, so it captures whatever the first frame
        // shows.
        screenshot("1-splash")
        app.waitFor("device mode") { app.shown(app.text(R.string.device_mode_label)) }
        screenshot("2-device-mode")
        app.click(app.text(R.string.device_mode_mobile))
        app.waitFor("login") { app.shown(app.text(R.string.save_and_connect)) }
        screenshot("3-login")
        app.type(app.text(R.string.server_url), XtreamStandIn.start())
        app.type(app.text(R.string.username), "demo")
        app.type(app.text(R.string.password), "demo")
        app.click(app.text(R.string.save_and_connect))
        app.waitFor("home") { app.shown(app.text(R.string.switch_profile)) }
        screenshot("4-home")
    }
}
