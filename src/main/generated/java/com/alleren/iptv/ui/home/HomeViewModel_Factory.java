/*
 * Builds HomeViewModel objects from four providers: profiles, recently watched items, favorites
 * and app settings. get resolves them in that order and passes them to newInstance, which forwards
 * them to the HomeViewModel constructor in the same positions. create only wraps the factory's
 * constructor. Nothing is cached, so the view model's lifetime is decided by whoever calls get.
 */
package com.alleren.iptv.ui.home;

import com.alleren.iptv.domain.repository.AppSettingsManager;
import com.alleren.iptv.domain.repository.FavoritesRepository;
import com.alleren.iptv.domain.repository.ProfileRepository;
import com.alleren.iptv.domain.repository.RecentlyWatchedRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * All four providers are final and fixed at construction; the factory keeps them for its whole
   * life and never replaces them.
   */
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<RecentlyWatchedRepository> recentlyWatchedRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<AppSettingsManager> appSettingsManagerProvider;

  public HomeViewModel_Factory(Provider<ProfileRepository> profileRepositoryProvider,
      Provider<RecentlyWatchedRepository> recentlyWatchedRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.recentlyWatchedRepositoryProvider = recentlyWatchedRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.appSettingsManagerProvider = appSettingsManagerProvider;
  }

  /**
   * Providers are read left to right; a failure in one stops the rest, and no view model is built.
   */
  @Override
  public HomeViewModel get() {
    return newInstance(profileRepositoryProvider.get(), recentlyWatchedRepositoryProvider.get(), favoritesRepositoryProvider.get(), appSettingsManagerProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<RecentlyWatchedRepository> recentlyWatchedRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider) {
    return new HomeViewModel_Factory(profileRepositoryProvider, recentlyWatchedRepositoryProvider, favoritesRepositoryProvider, appSettingsManagerProvider);
  }

  /**
   * Static, so callers that already hold the four objects can build the view model without
   * providers; the arguments pass straight through unchecked.
   */
  public static HomeViewModel newInstance(ProfileRepository profileRepository,
      RecentlyWatchedRepository recentlyWatchedRepository,
      FavoritesRepository favoritesRepository, AppSettingsManager appSettingsManager) {
    return new HomeViewModel(profileRepository, recentlyWatchedRepository, favoritesRepository, appSettingsManager);
  }
}
