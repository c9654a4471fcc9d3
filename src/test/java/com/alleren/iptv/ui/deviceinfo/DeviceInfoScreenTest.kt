package com.alleren.iptv.ui.deviceinfo

import android.os.Build
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.AppDriver
import com.alleren.iptv.R
import com.alleren.iptv.stubs.BackendStandIn
import com.alleren.iptv.stubs.XtreamStandIn
import com.alleren.iptv.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DeviceInfoScreenTest {
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() { BackendStandIn.start() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = AppDriver(rule)

    @Test
    fun deviceInfoShowsTheDeviceTheVersionAndTheQrAndGoesBack() {
        app.xtreamLogin(XtreamStandIn.start())
        app.click(app.text(R.string.nav_device_info))
        app.waitFor("device info") { app.shown(app.text(R.string.device_manufacturer)) }
        // The manufacturer and model come from Build as Robolectric reports them, and "1.0.0" is
        // the version the screen shows.
        assertTrue(app.shown(Build.MANUFACTURER) && app.shown(Build.MODEL) && app.shown("1.0.0"))
        // The QR image is found only by its content description.
        assertTrue(rule.onAllNodesWithContentDescription("QR Code").fetchSemanticsNodes().isNotEmpty())
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        // The switch-profile text appears only on home, so it marks the return.
        app.waitFor("home") { app.shown(app.text(R.string.switch_profile)) }
    }
}
