/*
 * Builds SearchViewModel for Dagger from a search repository and a profile repository. The
 * constructor only stores the two providers. Each get() call resolves both providers and passes
 * the results to newInstance, which returns a new ViewModel. create() wraps the same providers
 * without resolving them.
 */
package com.alleren.iptv.ui.search;

import com.alleren.iptv.domain.repository.ProfileRepository;
import com.alleren.iptv.domain.repository.SearchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  public SearchViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // The search repository is resolved before the profile repository. The argument order must
    // match newInstance's parameters.
    return newInstance(searchRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new SearchViewModel_Factory(searchRepositoryProvider, profileRepositoryProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build the ViewModel without a factory
   * object.
   */
  public static SearchViewModel newInstance(SearchRepository searchRepository,
      ProfileRepository profileRepository) {
    return new SearchViewModel(searchRepository, profileRepository);
  }
}
