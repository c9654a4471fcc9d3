package com.alleren.iptv.player;

import android.content.Context;

import com.alleren.iptv.domain.repository.AppSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ExoPlayerManagerImpl, combining an Android Context, the app settings manager
 * and the audio codec defense manager. get() resolves the three providers and passes them through
 * newInstance() to the constructor. Any change to the constructor's parameters must be mirrored in
 * this factory's fields, constructor, create() and newInstance().
 */
public final class ExoPlayerManagerImpl_Factory implements Factory<ExoPlayerManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AppSettingsManager> settingsManagerProvider;

  private final Provider<AudioCodecDefenseManager> audioCodecDefenseManagerProvider;

  /**
   * Providers are stored unresolved, so the settings and codec managers are created or fetched
   * only when get() is called.
   */
  public ExoPlayerManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<AppSettingsManager> settingsManagerProvider,
      Provider<AudioCodecDefenseManager> audioCodecDefenseManagerProvider) {
    this.contextProvider = contextProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.audioCodecDefenseManagerProvider = audioCodecDefenseManagerProvider;
  }

  @Override
  public ExoPlayerManagerImpl get() {
    // Resolution order is context, settings manager, then codec manager, following Java's
    // left-to-right argument evaluation; a fresh player manager results each time.
    return newInstance(contextProvider.get(), settingsManagerProvider.get(), audioCodecDefenseManagerProvider.get());
  }

  public static ExoPlayerManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<AppSettingsManager> settingsManagerProvider,
      Provider<AudioCodecDefenseManager> audioCodecDefenseManagerProvider) {
    return new ExoPlayerManagerImpl_Factory(contextProvider, settingsManagerProvider, audioCodecDefenseManagerProvider);
  }

  public static ExoPlayerManagerImpl newInstance(Context context,
      AppSettingsManager settingsManager, AudioCodecDefenseManager audioCodecDefenseManager) {
    return new ExoPlayerManagerImpl(context, settingsManager, audioCodecDefenseManager);
  }
}
