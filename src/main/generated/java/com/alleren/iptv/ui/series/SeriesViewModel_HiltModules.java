/*
 * Wires SeriesViewModel into Hilt's ViewModel lookup with two Dagger modules. BindsModule,
 * installed in the ViewModel component, binds the class key to SeriesViewModel. KeyModule,
 * installed in the activity-retained component, records that key in the key set.
 */
package com.alleren.iptv.ui.series;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SeriesViewModel_HiltModules {
  private SeriesViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Private on an abstract class, so no instance can be made from outside; only its abstract
     * binding method is used.
     */
    private BindsModule() {
    }

    /**
     * Puts SeriesViewModel into the ViewModel map. Its class key must match KeyModule's entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SeriesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SeriesViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Flags SeriesViewModel's key as present; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SeriesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
