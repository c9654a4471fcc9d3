/*
 * Builds VodViewModel instances for Dagger. The factory keeps one provider per constructor
 * argument, and each get call pulls a value from every provider and hands the three to
 * newInstance, which calls the constructor.
 */
package com.alleren.iptv.ui.vod;

import com.alleren.iptv.data.api.XtreamCodesApi;
import com.alleren.iptv.domain.repository.AppSettingsManager;
import com.alleren.iptv.domain.repository.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VodViewModel_Factory implements Factory<VodViewModel> {
  private final Provider<XtreamCodesApi> xtreamCodesApiProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AppSettingsManager> appSettingsManagerProvider;

  public VodViewModel_Factory(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider) {
    this.xtreamCodesApiProvider = xtreamCodesApiProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.appSettingsManagerProvider = appSettingsManagerProvider;
  }

  @Override
  public VodViewModel get() {
    // Providers are asked in constructor order on every call, so each get builds a new view model;
    // whether the dependencies are shared between view models depends on how their providers are
    // scoped.
    return newInstance(xtreamCodesApiProvider.get(), profileRepositoryProvider.get(), appSettingsManagerProvider.get());
  }

  public static VodViewModel_Factory create(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider) {
    return new VodViewModel_Factory(xtreamCodesApiProvider, profileRepositoryProvider, appSettingsManagerProvider);
  }

  /**
   * Static path for callers that already hold all three dependencies, skipping the providers.
   */
  public static VodViewModel newInstance(XtreamCodesApi xtreamCodesApi,
      ProfileRepository profileRepository, AppSettingsManager appSettingsManager) {
    return new VodViewModel(xtreamCodesApi, profileRepository, appSettingsManager);
  }
}
