/*
 * Answers a one-off connectivity question from the system ConnectivityManager.
 */
package com.alleren.iptv.data.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Whether the device has a network connection right now. */
@Singleton
class NetworkMonitor @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * Recomputed on every read with no listener, so callers must poll it. It is false when the
     * service, the active network or that network's capabilities are missing.
     */
    val isConnected: Boolean
        get() {
            val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            // The INTERNET capability only says the network claims internet access; validation is
            // not checked.
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
}
