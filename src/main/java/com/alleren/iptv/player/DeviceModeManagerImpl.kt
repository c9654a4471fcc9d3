/*
 * Keeps the device mode in a state flow that starts as TV, is replaced once by the stored mode
 * when construction is done, and is written back to DataStore by every setMode. The remaining
 * methods probe the device: Amazon leanback hardware, Play Services availability through
 * reflection, and hardware decoders for a MIME type.
 */
package com.alleren.iptv.player

import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaCodecList
import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.alleren.iptv.domain.model.DeviceMode
import com.alleren.iptv.domain.repository.DeviceModeManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class DeviceModeManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dataStore: DataStore<Preferences>,
    private val coroutineScope: CoroutineScope,
) : DeviceModeManager {

    /**
     * Collectors see TV until the stored mode has been read.
     */
    private val _currentMode = MutableStateFlow(DeviceMode.TV)
    override val currentMode: StateFlow<DeviceMode> = _currentMode.asStateFlow()

    /** Set by setMode, so that the stored mode read below no longer replaces a newer choice. */
    @Volatile private var modeChosen = false

    init {
        coroutineScope.launch {
            // Reads only the first snapshot, so later DataStore edits are not followed here;
            // valueOf throws if the stored name matches no DeviceMode constant.
            val stored = dataStore.data.first()[DEVICE_MODE_KEY]
            if (stored != null && !modeChosen) {
                _currentMode.value = DeviceMode.valueOf(stored)
            }
        }
    }

    override fun setMode(mode: DeviceMode) {
        modeChosen = true
        // The flow changes at once, before the launched write completes.
        _currentMode.value = mode
        coroutineScope.launch {
            dataStore.edit { it[DEVICE_MODE_KEY] = mode.name }
        }
    }

    override fun isFirstLaunch(): Boolean {
        // Blocks the calling thread until DataStore emits; this stays true until a setMode write
        // has finished.
        return runBlocking {
            dataStore.data.first()[DEVICE_MODE_KEY] == null
        }
    }

    override fun isFireTV(): Boolean {
        return Build.MANUFACTURER.equals("Amazon", ignoreCase = true) &&
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    override fun hasGooglePlayServices(): Boolean {
        return if (isFireTV()) {
            // Fire TV answers false without attempting the reflective lookup.
            false
        } else {
            try {
                // Play Services is looked up by reflection; 0 means the services are available
                val availabilityClass = Class.forName("com.google.android.gms.common.GoogleApiAvailability")
                val instance = availabilityClass.getMethod("getInstance").invoke(null)
                val result = availabilityClass
                    .getMethod("isGooglePlayServicesAvailable", Context::class.java)
                    .invoke(instance, context)
                (result as Int) == 0
            } catch (e: Exception) {
                // A missing class or method, a failed invocation or a non-Int result all count as
                // unavailable.
                false
            }
        }
    }

    override fun supportsHardwareCodec(codec: String): Boolean {
        val codecInfos = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        // Counts any hardware decoder, never an encoder, whose supported types match codec ignoring
        // case. Before Android 10 a decoder cannot tell whether it is hardware, so any decoder counts.
        return codecInfos.any { info ->
            !info.isEncoder && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || info.isHardwareAccelerated) &&
                info.supportedTypes.any { it.equals(codec, ignoreCase = true) }
        }
    }

    companion object {
        /**
         * Shared by init, setMode and isFirstLaunch; the value is the enum constant's name.
         */
        private val DEVICE_MODE_KEY = stringPreferencesKey("device_mode")
    }
}
