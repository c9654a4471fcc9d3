/*
 * Registers VodViewModel with Hilt's view model lookup in two halves. KeyModule, in the
 * activity-retained component, adds the class to the key set marked HiltViewModelMap.KeySet.
 * BindsModule, in the view model component, maps the same class key to VodViewModel bound as a
 * ViewModel.
 */
package com.alleren.iptv.ui.vod;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Dagger modules that register VodViewModel in the view model map.
 */
public final class VodViewModel_HiltModules {
  private VodViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VodViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker: the key's presence in the set is what counts.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VodViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VodViewModel vm);
  }
}
