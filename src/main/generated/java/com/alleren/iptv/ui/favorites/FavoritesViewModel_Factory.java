/*
 * Builds FavoritesViewModel objects from a FavoritesRepository provider and a ProfileRepository
 * provider. get fetches both, favorites first, and passes them to newInstance, which calls the
 * constructor in that argument order. create wraps the constructor without caching.
 */
package com.alleren.iptv.ui.favorites;

import com.alleren.iptv.domain.repository.FavoritesRepository;
import com.alleren.iptv.domain.repository.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  public FavoritesViewModel_Factory(Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  /**
   * Each call resolves both providers again and returns a new view model; if the first provider
   * throws, the second is never asked.
   */
  @Override
  public FavoritesViewModel get() {
    return newInstance(favoritesRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static FavoritesViewModel_Factory create(
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new FavoritesViewModel_Factory(favoritesRepositoryProvider, profileRepositoryProvider);
  }

  public static FavoritesViewModel newInstance(FavoritesRepository favoritesRepository,
      ProfileRepository profileRepository) {
    return new FavoritesViewModel(favoritesRepository, profileRepository);
  }
}
