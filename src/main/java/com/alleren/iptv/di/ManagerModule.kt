/*
 * Maps six manager interfaces to their implementations in the singleton component. Code that
 * injects an interface therefore gets the one shared implementation instance. @Binds methods have
 * no body, so Hilt must be able to build each implementation itself. All implementations come from
 * the player package except EpgManagerImpl, which lives in data.repository.
 */
package com.alleren.iptv.di

import com.alleren.iptv.data.repository.EpgManagerImpl
import com.alleren.iptv.domain.repository.AppSettingsManager
import com.alleren.iptv.domain.repository.DeviceModeManager
import com.alleren.iptv.domain.repository.EpgManager
import com.alleren.iptv.domain.repository.ParentalControlManager
import com.alleren.iptv.domain.repository.SleepTimerManager
import com.alleren.iptv.player.AppSettingsManagerImpl
import com.alleren.iptv.player.AudioCodecDefenseManager
import com.alleren.iptv.player.AudioCodecDefenseManagerImpl
import com.alleren.iptv.player.DeviceModeManagerImpl
import com.alleren.iptv.player.ParentalControlManagerImpl
import com.alleren.iptv.player.SleepTimerManagerImpl

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ManagerModule {
    @Binds
    @Singleton
    abstract fun bindAppSettingsManager(
        impl: AppSettingsManagerImpl
    ): AppSettingsManager

    /**
     * Unlike the other bindings, both this interface and its implementation live in the player
     * package rather than in domain.repository.
     */
    @Binds
    @Singleton
    abstract fun bindAudioCodecDefenseManager(
        impl: AudioCodecDefenseManagerImpl
    ): AudioCodecDefenseManager

    @Binds
    @Singleton
    abstract fun bindDeviceModeManager(
        impl: DeviceModeManagerImpl
    ): DeviceModeManager

    @Binds
    @Singleton
    abstract fun bindEpgManager(
        impl: EpgManagerImpl
    ): EpgManager

    @Binds
    @Singleton
    abstract fun bindParentalControlManager(
        impl: ParentalControlManagerImpl
    ): ParentalControlManager

    @Binds
    @Singleton
    abstract fun bindSleepTimerManager(
        impl: SleepTimerManagerImpl
    ): SleepTimerManager
}
