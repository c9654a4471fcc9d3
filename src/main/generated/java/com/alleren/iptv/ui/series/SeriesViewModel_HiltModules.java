package com.alleren.iptv.ui.series;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SeriesViewModel_HiltModules {
  private SeriesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts SeriesViewModel into the ViewModel map. Its class key must match KeyModule's entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SeriesViewModel.class)
    public abstract ViewModel binds(SeriesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Flags SeriesViewModel's key as present; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SeriesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
