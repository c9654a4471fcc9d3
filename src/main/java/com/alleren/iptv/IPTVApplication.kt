/*
 * Marks the application class as the root of Hilt dependency injection.
 */
package com.alleren.iptv

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class IPTVApplication : Hilt_IPTVApplication()
