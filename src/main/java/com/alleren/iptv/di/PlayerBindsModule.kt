/*
 * Because each @Binds here is @Singleton, every consumer of ExoPlayerManager or StreamModeManager
 * shares one implementation instance for the life of the application component.
 */
package com.alleren.iptv.di

import com.alleren.iptv.domain.repository.ExoPlayerManager
import com.alleren.iptv.domain.repository.StreamModeManager
import com.alleren.iptv.player.ExoPlayerManagerImpl
import com.alleren.iptv.player.StreamModeManagerImpl

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * Player bindings — the interface→implementation @Binds for the playback engine
 * (ExoPlayerManager) and the stream-mode manager (StreamModeManager).
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class PlayerBindsModule {

    @Binds
    @Singleton
    abstract fun bindExoPlayerManager(impl: ExoPlayerManagerImpl): ExoPlayerManager

    @Binds
    @Singleton
    abstract fun bindStreamModeManager(impl: StreamModeManagerImpl): StreamModeManager
}
