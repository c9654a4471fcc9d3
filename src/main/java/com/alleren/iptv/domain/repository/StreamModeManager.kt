/*
 * Declares the current StreamMode as a StateFlow that can be set or toggled, and builds a stream
 * URL from a base URL, a stream ID and Credentials.
 */
package com.alleren.iptv.domain.repository

import com.alleren.iptv.domain.model.Credentials
import com.alleren.iptv.domain.model.StreamMode
import kotlinx.coroutines.flow.StateFlow

interface StreamModeManager {
    val currentMode: StateFlow<StreamMode>
    fun setMode(mode: StreamMode)
    fun toggleMode()
    fun buildStreamUrl(baseUrl: String, streamId: String, credentials: Credentials): String
}
