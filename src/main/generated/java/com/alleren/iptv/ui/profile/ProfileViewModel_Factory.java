package com.alleren.iptv.ui.profile;

import com.alleren.iptv.data.api.XtreamCodesApiImpl;
import com.alleren.iptv.data.api.Z5mpApiService;
import com.alleren.iptv.domain.repository.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds ProfileViewModel from three providers. It holds the providers rather than instances, so
 * no dependency is resolved until get() runs.
 */
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<XtreamCodesApiImpl> xtreamCodesApiProvider;

  private final Provider<Z5mpApiService> z5mpApiServiceProvider;

  public ProfileViewModel_Factory(Provider<ProfileRepository> profileRepositoryProvider,
      Provider<XtreamCodesApiImpl> xtreamCodesApiProvider,
      Provider<Z5mpApiService> z5mpApiServiceProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.xtreamCodesApiProvider = xtreamCodesApiProvider;
    this.z5mpApiServiceProvider = z5mpApiServiceProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each call resolves the repository and service providers again and returns a new ViewModel;
    // the API provider is handed on unresolved. The argument order must follow the constructor.
    return newInstance(profileRepositoryProvider.get(), xtreamCodesApiProvider, z5mpApiServiceProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<XtreamCodesApiImpl> xtreamCodesApiProvider,
      Provider<Z5mpApiService> z5mpApiServiceProvider) {
    return new ProfileViewModel_Factory(profileRepositoryProvider, xtreamCodesApiProvider, z5mpApiServiceProvider);
  }

  /**
   * Builds from resolved dependencies and the API provider; get() goes through here.
   */
  public static ProfileViewModel newInstance(ProfileRepository profileRepository,
      Provider<XtreamCodesApiImpl> xtreamCodesApi, Z5mpApiService z5mpApiService) {
    return new ProfileViewModel(profileRepository, xtreamCodesApi, z5mpApiService);
  }
}
