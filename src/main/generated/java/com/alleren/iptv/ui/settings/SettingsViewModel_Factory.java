/*
 * Builds SettingsViewModel from six dependencies: the app settings, parental control, sleep timer
 * and device mode managers, the profile repository and the Z5mp API service. The constructor keeps
 * one provider for each dependency. get() resolves all six and passes them to newInstance, which
 * calls the ViewModel constructor. create() is a static entry point that wraps the same providers.
 */
package com.alleren.iptv.ui.settings;

import com.alleren.iptv.data.api.Z5mpApiService;
import com.alleren.iptv.domain.repository.AppSettingsManager;
import com.alleren.iptv.domain.repository.DeviceModeManager;
import com.alleren.iptv.domain.repository.ParentalControlManager;
import com.alleren.iptv.domain.repository.ProfileRepository;
import com.alleren.iptv.domain.repository.SleepTimerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AppSettingsManager> appSettingsManagerProvider;

  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  private final Provider<SleepTimerManager> sleepTimerManagerProvider;

  private final Provider<DeviceModeManager> deviceModeManagerProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<Z5mpApiService> z5mpApiServiceProvider;

  /**
   * The providers are only stored here. Nothing is resolved until get() runs, so building the
   * factory does not build any manager.
   */
  public SettingsViewModel_Factory(Provider<AppSettingsManager> appSettingsManagerProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<SleepTimerManager> sleepTimerManagerProvider,
      Provider<DeviceModeManager> deviceModeManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<Z5mpApiService> z5mpApiServiceProvider) {
    this.appSettingsManagerProvider = appSettingsManagerProvider;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
    this.sleepTimerManagerProvider = sleepTimerManagerProvider;
    this.deviceModeManagerProvider = deviceModeManagerProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.z5mpApiServiceProvider = z5mpApiServiceProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The providers are resolved left to right, starting with the app settings manager. Each call
    // returns a new ViewModel, but whether its six dependencies are new depends on each provider's
    // scoping.
    return newInstance(appSettingsManagerProvider.get(), parentalControlManagerProvider.get(), sleepTimerManagerProvider.get(), deviceModeManagerProvider.get(), profileRepositoryProvider.get(), z5mpApiServiceProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<AppSettingsManager> appSettingsManagerProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<SleepTimerManager> sleepTimerManagerProvider,
      Provider<DeviceModeManager> deviceModeManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<Z5mpApiService> z5mpApiServiceProvider) {
    return new SettingsViewModel_Factory(appSettingsManagerProvider, parentalControlManagerProvider, sleepTimerManagerProvider, deviceModeManagerProvider, profileRepositoryProvider, z5mpApiServiceProvider);
  }

  /**
   * The parameter order is fixed and must match both get() and the SettingsViewModel constructor.
   * Adding a dependency means changing the fields, the constructor, create(), get() and this
   * method together.
   */
  public static SettingsViewModel newInstance(AppSettingsManager appSettingsManager,
      ParentalControlManager parentalControlManager, SleepTimerManager sleepTimerManager,
      DeviceModeManager deviceModeManager, ProfileRepository profileRepository,
      Z5mpApiService z5mpApiService) {
    // Passes each dependency straight to the constructor in the same position, with no checks.
    return new SettingsViewModel(appSettingsManager, parentalControlManager, sleepTimerManager, deviceModeManager, profileRepository, z5mpApiService);
  }
}
