/*
 * Tracks device-mode selection state. The first-launch flag is read once from the manager at
 * construction, exposed read-only, and cleared after a mode is stored.
 */
package com.alleren.iptv.ui.devicemode

import androidx.lifecycle.ViewModel
import com.alleren.iptv.domain.model.DeviceMode
import com.alleren.iptv.domain.repository.DeviceModeManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class DeviceModeViewModel @Inject constructor(
    private val deviceModeManager: DeviceModeManager
) : ViewModel() {

    private val _isFirstLaunch = MutableStateFlow(deviceModeManager.isFirstLaunch())
    val isFirstLaunch: StateFlow<Boolean> = _isFirstLaunch.asStateFlow()

    /**
     * Read once at construction and not observable, so later changes in the manager are not
     * reflected here.
     */
    val isFireTV: Boolean = deviceModeManager.isFireTV()

    fun selectMode(mode: DeviceMode) {
        deviceModeManager.setMode(mode)
        // Cleared only after the mode is stored, so observers react without querying the manager
        // again.
        _isFirstLaunch.value = false
    }
}
