/*
 * Exposes the current DeviceMode as a StateFlow that is changed through setMode, plus yes-or-no
 * queries about the device and codec support.
 */
package com.alleren.iptv.domain.repository

import com.alleren.iptv.domain.model.DeviceMode
import kotlinx.coroutines.flow.StateFlow

interface DeviceModeManager {
    val currentMode: StateFlow<DeviceMode>
    fun setMode(mode: DeviceMode)
    fun isFireTV(): Boolean
    fun hasGooglePlayServices(): Boolean
    fun supportsHardwareCodec(codec: String): Boolean
    fun isFirstLaunch(): Boolean
}
