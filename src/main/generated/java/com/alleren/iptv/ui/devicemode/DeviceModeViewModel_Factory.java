/*
 * Builds DeviceModeViewModel objects from a DeviceModeManager provider. get resolves the provider
 * and passes the result to newInstance, which calls the constructor; create is only a static
 * wrapper around the constructor.
 */
package com.alleren.iptv.ui.devicemode;

import com.alleren.iptv.domain.repository.DeviceModeManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DeviceModeViewModel_Factory implements Factory<DeviceModeViewModel> {
  private final Provider<DeviceModeManager> deviceModeManagerProvider;

  public DeviceModeViewModel_Factory(Provider<DeviceModeManager> deviceModeManagerProvider) {
    this.deviceModeManagerProvider = deviceModeManagerProvider;
  }

  // Asks the provider on every call, so each get returns a new view model; any reuse must come
  // from the caller.
  @Override
  public DeviceModeViewModel get() {
    return newInstance(deviceModeManagerProvider.get());
  }

  public static DeviceModeViewModel_Factory create(
      Provider<DeviceModeManager> deviceModeManagerProvider) {
    return new DeviceModeViewModel_Factory(deviceModeManagerProvider);
  }

  public static DeviceModeViewModel newInstance(DeviceModeManager deviceModeManager) {
    return new DeviceModeViewModel(deviceModeManager);
  }
}
