package com.alleren.iptv.di

import android.content.Context

import androidx.datastore.preferences.preferencesDataStore

/**
 * The app's one preferences file, shared by the settings, device-mode and stream-mode managers.
 */
val Context.dataStore by preferencesDataStore(name = "settings")
