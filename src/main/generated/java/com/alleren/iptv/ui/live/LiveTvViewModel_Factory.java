/*
 * Supplies LiveTvViewModel instances for dependency injection. create() wraps ten providers in a
 * factory, and get() pulls one value from each provider and passes them to newInstance(), which
 * calls the ViewModel constructor with a fixed argument order. The providers are the only state
 * the factory keeps, so get() can be called repeatedly and each call builds a separate ViewModel.
 */
package com.alleren.iptv.ui.live;

import com.alleren.iptv.data.api.XtreamCodesApi;
import com.alleren.iptv.data.parser.M3UParser;
import com.alleren.iptv.domain.repository.AppSettingsManager;
import com.alleren.iptv.domain.repository.EpgManager;
import com.alleren.iptv.domain.repository.ExoPlayerManager;
import com.alleren.iptv.domain.repository.FavoritesRepository;
import com.alleren.iptv.domain.repository.HiddenChannelsRepository;
import com.alleren.iptv.domain.repository.ProfileRepository;
import com.alleren.iptv.domain.repository.StreamModeManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds LiveTvViewModel from ten providers. The constructor only stores them, so making the
 * factory calls none of them; the network client, player and parser are obtained only in get().
 */
public final class LiveTvViewModel_Factory implements Factory<LiveTvViewModel> {
  /**
   * Each provider field is set once in the constructor and read only in get(). None is checked for
   * null here, so a null provider fails only when get() first runs.
   */
  private final Provider<XtreamCodesApi> xtreamCodesApiProvider;

  private final Provider<StreamModeManager> streamModeManagerProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<ExoPlayerManager> exoPlayerManagerProvider;

  private final Provider<EpgManager> epgManagerProvider;

  private final Provider<M3UParser> m3uParserProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<HiddenChannelsRepository> hiddenChannelsRepositoryProvider;

  private final Provider<AppSettingsManager> appSettingsManagerProvider;

  /**
   * Every parameter has a distinct Provider type, so passing providers in the wrong order fails to
   * compile rather than silently swapping dependencies.
   */
  public LiveTvViewModel_Factory(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<StreamModeManager> streamModeManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<EpgManager> epgManagerProvider, Provider<M3UParser> m3uParserProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<HiddenChannelsRepository> hiddenChannelsRepositoryProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider) {
    this.xtreamCodesApiProvider = xtreamCodesApiProvider;
    this.streamModeManagerProvider = streamModeManagerProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.exoPlayerManagerProvider = exoPlayerManagerProvider;
    this.epgManagerProvider = epgManagerProvider;
    this.m3uParserProvider = m3uParserProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.hiddenChannelsRepositoryProvider = hiddenChannelsRepositoryProvider;
    this.appSettingsManagerProvider = appSettingsManagerProvider;
  }

  /**
   * If any provider throws, the exception leaves get() and no ViewModel is built. Providers after
   * the failing one are not called, because all arguments are evaluated before newInstance runs.
   */
  @Override
  public LiveTvViewModel get() {
    // Java evaluates arguments left to right, so the providers run in this order. Every get() asks
    // all ten again; whether that yields fresh or shared objects depends on their bindings.
    return newInstance(xtreamCodesApiProvider.get(), streamModeManagerProvider.get(), profileRepositoryProvider.get(), exoPlayerManagerProvider.get(), epgManagerProvider.get(), m3uParserProvider.get(), okHttpClientProvider.get(), favoritesRepositoryProvider.get(), hiddenChannelsRepositoryProvider.get(), appSettingsManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor with no extra checks or caching, so two calls give two
   * independent factories over the same providers.
   */
  public static LiveTvViewModel_Factory create(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<StreamModeManager> streamModeManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<EpgManager> epgManagerProvider, Provider<M3UParser> m3uParserProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<HiddenChannelsRepository> hiddenChannelsRepositoryProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider) {
    return new LiveTvViewModel_Factory(xtreamCodesApiProvider, streamModeManagerProvider, profileRepositoryProvider, exoPlayerManagerProvider, epgManagerProvider, m3uParserProvider, okHttpClientProvider, favoritesRepositoryProvider, hiddenChannelsRepositoryProvider, appSettingsManagerProvider);
  }

  /**
   * Argument order must match the LiveTvViewModel constructor. Callers that already hold the
   * instances can build the ViewModel here without any providers.
   */
  public static LiveTvViewModel newInstance(XtreamCodesApi xtreamCodesApi,
      StreamModeManager streamModeManager, ProfileRepository profileRepository,
      ExoPlayerManager exoPlayerManager, EpgManager epgManager, M3UParser m3uParser,
      OkHttpClient okHttpClient, FavoritesRepository favoritesRepository,
      HiddenChannelsRepository hiddenChannelsRepository, AppSettingsManager appSettingsManager) {
    // Builds a fresh object on every call and keeps no reference to it, so holding on to the
    // ViewModel is up to the caller.
    return new LiveTvViewModel(xtreamCodesApi, streamModeManager, profileRepository, exoPlayerManager, epgManager, m3uParser, okHttpClient, favoritesRepository, hiddenChannelsRepository, appSettingsManager);
  }
}
