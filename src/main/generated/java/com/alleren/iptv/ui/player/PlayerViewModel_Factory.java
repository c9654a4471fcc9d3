/*
 * Builds PlayerViewModel instances for Dagger from seven providers. Each get() resolves all seven,
 * in declaration order, and passes the results to newInstance(), which calls the PlayerViewModel
 * constructor with the same argument order. The factory holds no state beyond the providers, so
 * whether two view models share a manager or repository depends on each provider, not on this
 * class.
 */
package com.alleren.iptv.ui.player;

import com.alleren.iptv.data.api.XtreamCodesApi;
import com.alleren.iptv.data.repository.WatchHistoryRepositoryImpl;
import com.alleren.iptv.domain.repository.AppSettingsManager;
import com.alleren.iptv.domain.repository.ExoPlayerManager;
import com.alleren.iptv.domain.repository.ProfileRepository;
import com.alleren.iptv.domain.repository.StreamModeManager;
import com.alleren.iptv.player.ChannelNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<ExoPlayerManager> exoPlayerManagerProvider;

  private final Provider<StreamModeManager> streamModeManagerProvider;

  /**
   * The provider carries the String type argument, so the navigator it supplies must be a
   * ChannelNavigator<String>; a navigator typed to another element type would not fit this field.
   */
  private final Provider<ChannelNavigator<String>> channelNavigatorProvider;

  /**
   * Typed to the concrete WatchHistoryRepositoryImpl rather than an interface, so the view model
   * is handed the implementation class itself.
   */
  private final Provider<WatchHistoryRepositoryImpl> watchHistoryRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AppSettingsManager> appSettingsManagerProvider;

  private final Provider<XtreamCodesApi> xtreamCodesApiProvider;

  public PlayerViewModel_Factory(Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<StreamModeManager> streamModeManagerProvider,
      Provider<ChannelNavigator<String>> channelNavigatorProvider,
      Provider<WatchHistoryRepositoryImpl> watchHistoryRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider,
      Provider<XtreamCodesApi> xtreamCodesApiProvider) {
    this.exoPlayerManagerProvider = exoPlayerManagerProvider;
    this.streamModeManagerProvider = streamModeManagerProvider;
    this.channelNavigatorProvider = channelNavigatorProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.appSettingsManagerProvider = appSettingsManagerProvider;
    this.xtreamCodesApiProvider = xtreamCodesApiProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Unlike a lazily passed provider, every dependency is fetched here, left to right, so any
    // failure in a provider surfaces before the PlayerViewModel exists.
    return newInstance(exoPlayerManagerProvider.get(), streamModeManagerProvider.get(), channelNavigatorProvider.get(), watchHistoryRepositoryProvider.get(), profileRepositoryProvider.get(), appSettingsManagerProvider.get(), xtreamCodesApiProvider.get());
  }

  /**
   * Forwards straight to the constructor and resolves nothing, so the providers are first called
   * only on the first get().
   */
  public static PlayerViewModel_Factory create(
      Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<StreamModeManager> streamModeManagerProvider,
      Provider<ChannelNavigator<String>> channelNavigatorProvider,
      Provider<WatchHistoryRepositoryImpl> watchHistoryRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider,
      Provider<XtreamCodesApi> xtreamCodesApiProvider) {
    return new PlayerViewModel_Factory(exoPlayerManagerProvider, streamModeManagerProvider, channelNavigatorProvider, watchHistoryRepositoryProvider, profileRepositoryProvider, appSettingsManagerProvider, xtreamCodesApiProvider);
  }

  /**
   * Argument order must match PlayerViewModel's constructor; because all seven parameter types
   * differ, a swapped pair would not compile rather than pass silently.
   */
  public static PlayerViewModel newInstance(ExoPlayerManager exoPlayerManager,
      StreamModeManager streamModeManager, ChannelNavigator<String> channelNavigator,
      WatchHistoryRepositoryImpl watchHistoryRepository, ProfileRepository profileRepository,
      AppSettingsManager appSettingsManager, XtreamCodesApi xtreamCodesApi) {
    return new PlayerViewModel(exoPlayerManager, streamModeManager, channelNavigator, watchHistoryRepository, profileRepository, appSettingsManager, xtreamCodesApi);
  }
}
