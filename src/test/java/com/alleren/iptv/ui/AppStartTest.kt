package com.alleren.iptv.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.AppDriver
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.DeviceMode
import com.alleren.iptv.stubs.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() { BackendStandIn.start(); BackendStandIn.reset() }
        override fun after() = BackendStandIn.reset()
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = AppDriver(rule)

    @Test
    fun firstStartAsksForTheDeviceModeOnceAndRegistersTheDevice() {
        app.waitFor("device mode") { app.shown(app.text(R.string.device_mode_label)) }
        assertEquals("Device Mode", app.text(R.string.device_mode_label))
        // By the time the mode question shows, the device has already been registered.
        assertTrue(BackendStandIn.registeredDevices().isNotEmpty())
        app.click(app.text(R.string.device_mode_tv))
        app.waitFor("login") { app.shown(app.text(R.string.save_and_connect)) }
        assertEquals(DeviceMode.TV, rule.activity.deviceModeManager.currentMode.value)

        // The mode chosen here is persisted, so the relaunched activity skips the question and
        // goes straight to login.
        rule.activity.finish()
        ActivityScenario.launch(MainActivity::class.java).use {
            app.waitFor("login on the second start") { app.shown(app.text(R.string.save_and_connect)) }
            assertFalse(app.shown(app.text(R.string.device_mode_label)))
        }
    }

    @Test
    fun splashShowsTheAnnouncementFromTheConfig() {
        // The config is set after the rule's launch, so a fresh start is needed to read it on the
        // splash screen; the enabled flag is the string "1".
        BackendStandIn.setConfig("""{"app_announcement_enabled":"1","app_announcement":"Maintenance tonight"}""")
        rule.activity.finish()
        ActivityScenario.launch(MainActivity::class.java).use {
            app.waitFor("announcement") { app.shown("Maintenance tonight") }
        }
    }
}
