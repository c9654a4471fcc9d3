/*
 * Registers LiveTvViewModel with Hilt in two parts. BindsModule maps the ViewModel class to its
 * instance inside the ViewModel component. KeyModule adds the same class key to a key set in the
 * activity-retained component, so the class can be recognised without building the ViewModel.
 */
package com.alleren.iptv.ui.live;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LiveTvViewModel_HiltModules {
  private LiveTvViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding with no body: the map entry is served by whatever provides LiveTvViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LiveTvViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LiveTvViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LiveTvViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks presence; the class key carries the meaning.
      return true;
    }
  }
}
