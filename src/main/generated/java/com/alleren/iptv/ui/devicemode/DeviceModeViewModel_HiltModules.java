/*
 * Registers DeviceModeViewModel with Hilt through two modules. One binds the view model into the
 * ViewModel map of the view model component, and the other adds its class key to a key set in the
 * activity-retained component.
 */
package com.alleren.iptv.ui.devicemode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DeviceModeViewModel_HiltModules {
  // The private constructor keeps this holder from being instantiated; only its nested modules are
  // used.
  private DeviceModeViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DeviceModeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DeviceModeViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; what the entry adds is the class key attached by the annotations.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeviceModeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
