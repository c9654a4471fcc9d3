/*
 * Provides objects that have no injectable constructor of their own. Both are singletons, so every
 * consumer shares the same preference store and the same long-lived scope.
 */
package com.alleren.iptv.di

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Player @Provides — the app-level preferences DataStore and an application-wide
 * CoroutineScope on the main dispatcher.
 */
@Module
@InstallIn(SingletonComponent::class)
object PlayerProvidesModule {

    @Singleton
    @Provides
    fun provideDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        context.dataStore

    @Singleton
    @Provides
    fun provideApplicationScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
