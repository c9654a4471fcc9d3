/*
 * Fills nine fields of a MainActivity, one from each of nine providers. The constructor, or the
 * create factory that wraps it, stores one provider per dependency. injectMembers then calls each
 * provider's get once, in a fixed order, and hands the result to a matching static setter that
 * assigns the activity field directly. The setters are public and static, so the same assignments
 * can also be made on their own with any instance.
 */
package com.alleren.iptv.ui;

import com.alleren.iptv.data.api.Z5mpApiService;
import com.alleren.iptv.data.repository.NetworkMonitor;
import com.alleren.iptv.domain.repository.AppSettingsManager;
import com.alleren.iptv.domain.repository.DeviceModeManager;
import com.alleren.iptv.domain.repository.ExoPlayerManager;
import com.alleren.iptv.domain.repository.HiddenChannelsRepository;
import com.alleren.iptv.domain.repository.ParentalControlManager;
import com.alleren.iptv.domain.repository.ProfileRepository;
import com.alleren.iptv.domain.repository.SleepTimerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than resolved objects, so nothing is fetched until injectMembers runs.
 * One injector can fill several activities, and each fill asks every provider again.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Every provider field is final and set once in the constructor. None is null-checked here, so a
  // null provider only fails, with a NullPointerException, when injectMembers reaches its get
  // call.
  private final Provider<DeviceModeManager> deviceModeManagerProvider;

  private final Provider<AppSettingsManager> appSettingsManagerProvider;

  private final Provider<ExoPlayerManager> exoPlayerManagerProvider;

  private final Provider<SleepTimerManager> sleepTimerManagerProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  private final Provider<HiddenChannelsRepository> hiddenChannelsRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<Z5mpApiService> z5mpApiServiceProvider;

  // Each parameter has a distinct type, so passing providers in the wrong order fails to compile
  // rather than crossing dependencies.
  public MainActivity_MembersInjector(Provider<DeviceModeManager> deviceModeManagerProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider,
      Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<SleepTimerManager> sleepTimerManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<HiddenChannelsRepository> hiddenChannelsRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<Z5mpApiService> z5mpApiServiceProvider) {
    this.deviceModeManagerProvider = deviceModeManagerProvider;
    this.appSettingsManagerProvider = appSettingsManagerProvider;
    this.exoPlayerManagerProvider = exoPlayerManagerProvider;
    this.sleepTimerManagerProvider = sleepTimerManagerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
    this.hiddenChannelsRepositoryProvider = hiddenChannelsRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.z5mpApiServiceProvider = z5mpApiServiceProvider;
  }

  // Static entry point that only wraps the constructor. It adds no caching, so each call yields a
  // separate injector holding the same provider references.
  public static MembersInjector<MainActivity> create(
      Provider<DeviceModeManager> deviceModeManagerProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider,
      Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<SleepTimerManager> sleepTimerManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<HiddenChannelsRepository> hiddenChannelsRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<Z5mpApiService> z5mpApiServiceProvider) {
    return new MainActivity_MembersInjector(deviceModeManagerProvider, appSettingsManagerProvider, exoPlayerManagerProvider, sleepTimerManagerProvider, networkMonitorProvider, parentalControlManagerProvider, hiddenChannelsRepositoryProvider, profileRepositoryProvider, z5mpApiServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectDeviceModeManager(instance, deviceModeManagerProvider.get());
    injectAppSettingsManager(instance, appSettingsManagerProvider.get());
    injectExoPlayerManager(instance, exoPlayerManagerProvider.get());
    injectSleepTimerManager(instance, sleepTimerManagerProvider.get());
    injectNetworkMonitor(instance, networkMonitorProvider.get());
    injectParentalControlManager(instance, parentalControlManagerProvider.get());
    injectHiddenChannelsRepository(instance, hiddenChannelsRepositoryProvider.get());
    injectProfileRepository(instance, profileRepositoryProvider.get());
    injectZ5mpApiService(instance, z5mpApiServiceProvider.get());
  }

  // Each setter writes the field directly, so the MainActivity field must stay non-private and
  // visible in this package. Making it private, or moving the activity to another package, would
  // stop this class compiling.
  public static void injectDeviceModeManager(MainActivity instance,
      DeviceModeManager deviceModeManager) {
    instance.deviceModeManager = deviceModeManager;
  }

  public static void injectAppSettingsManager(MainActivity instance,
      AppSettingsManager appSettingsManager) {
    instance.appSettingsManager = appSettingsManager;
  }

  public static void injectExoPlayerManager(MainActivity instance,
      ExoPlayerManager exoPlayerManager) {
    instance.exoPlayerManager = exoPlayerManager;
  }

  public static void injectSleepTimerManager(MainActivity instance,
      SleepTimerManager sleepTimerManager) {
    instance.sleepTimerManager = sleepTimerManager;
  }

  // Same direct assignment as the other setters; calling it again simply overwrites the earlier
  // value.
  public static void injectNetworkMonitor(MainActivity instance, NetworkMonitor networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }

  public static void injectParentalControlManager(MainActivity instance,
      ParentalControlManager parentalControlManager) {
    instance.parentalControlManager = parentalControlManager;
  }

  public static void injectHiddenChannelsRepository(MainActivity instance,
      HiddenChannelsRepository hiddenChannelsRepository) {
    instance.hiddenChannelsRepository = hiddenChannelsRepository;
  }

  public static void injectProfileRepository(MainActivity instance,
      ProfileRepository profileRepository) {
    instance.profileRepository = profileRepository;
  }

  public static void injectZ5mpApiService(MainActivity instance,
      Z5mpApiService z5mpApiService) {
    instance.z5mpApiService = z5mpApiService;
  }
}
