/*
 * Supplies the constant true for the DeviceModeViewModel key-set entry through one shared factory
 * object.
 */
package com.alleren.iptv.ui.devicemode;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DeviceModeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  // Returns a boxed Boolean; autoboxing uses Boolean.valueOf, so every call yields Boolean.TRUE.
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceModeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceModeViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class defers creating the single instance until create first runs, and JVM class
  // initialization makes that creation thread-safe.
  private static final class InstanceHolder {
    private static final DeviceModeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceModeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
