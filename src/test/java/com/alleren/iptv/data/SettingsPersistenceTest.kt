/*
 * Checks that DataStore-backed settings survive a new manager instance: one instance writes, and a
 * fresh instance over the same DataStore and scope must come to report the same values. Writes and
 * reads complete asynchronously, so every check first polls by idling the Robolectric main looper.
 * The stream-mode tests also check the mode stored under each profile's key.
 */
package com.alleren.iptv.data

import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.di.PlayerProvidesModule
import com.alleren.iptv.domain.model.AspectRatio
import com.alleren.iptv.domain.model.StreamMode
import com.alleren.iptv.player.AppSettingsManagerImpl
import com.alleren.iptv.player.StreamModeManagerImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** DataStore-backed managers as PlayerProvidesModule supplies them: a new instance reads back what an old one wrote. */
@RunWith(AndroidJUnit4::class)
class SettingsPersistenceTest {
    /**
     * The DataStore and scope come from PlayerProvidesModule, so all instances in a test share one
     * store, as the app's would.
     */
    private val dataStore = PlayerProvidesModule.provideDataStore(ApplicationProvider.getApplicationContext<Context>())
    private val scope = PlayerProvidesModule.provideApplicationScope()

    /**
     * Polls up to 200 times, idling the main looper and sleeping 10ms each time, so about two
     * seconds. It returns quietly on timeout and leaves the failure to the assert that follows.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
    }

    @Test fun settingIsReadBackByNewInstance() {
        val first = AppSettingsManagerImpl(dataStore, scope)
        first.setPlaybackSpeed(1.5f)
        first.setAspectRatio(AspectRatio.RATIO_4_3)
        // The second instance is built right after the writes were requested, so it may start
        // before they land. The wait gives it time to pick them up.
        val second = AppSettingsManagerImpl(dataStore, scope)
        waitFor { second.playbackSpeed.value == 1.5f && second.aspectRatio.value == AspectRatio.RATIO_4_3 }
        assertEquals(1.5f to AspectRatio.RATIO_4_3, second.playbackSpeed.value to second.aspectRatio.value)
    }

    @Test fun streamModeIsRestoredByNewInstance() {
        StreamModeManagerImpl(dataStore, scope).setMode(StreamMode.HLS)
        // The test waits until "HLS" is stored before building the second instance, so that
        // instance reads a finished write.
        waitFor { runBlocking { dataStore.data.first()[stringPreferencesKey("stream_mode_current")] } == "HLS" }
        val second = StreamModeManagerImpl(dataStore, scope)
        waitFor { second.currentMode.value == StreamMode.HLS }
        assertEquals(StreamMode.HLS, second.currentMode.value)
    }

    @Test fun streamModeIsKeptPerLoadedProfile() {
        val manager = StreamModeManagerImpl(dataStore, scope)
        // After the profile's key holds the mode, ten more idle rounds let any later emission run,
        // so an emission that changed the current mode afterwards would fail the assert.
        fun set(mode: StreamMode, profile: Long) {
            manager.setMode(mode)
            waitFor { runBlocking { dataStore.data.first()[StreamModeManagerImpl.profileStreamModeKey(profile)] } == mode.name }
            repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            assertEquals(mode, manager.currentMode.value)
        }
        manager.loadModeForProfile(1)
        set(StreamMode.HLS, 1)
        // Each write re-emits the stored modes: profile 1's HLS may no longer answer for profile 2.
        manager.loadModeForProfile(2)
        // Switching profile 2 between TS and HLS three times checks that each write becomes
        // current and is not replaced by a stored value.
        repeat(3) { set(StreamMode.TS, 2); set(StreamMode.HLS, 2) }
    }
}
