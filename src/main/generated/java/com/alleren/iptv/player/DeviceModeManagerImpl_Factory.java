package com.alleren.iptv.player;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory for DeviceModeManagerImpl, which needs an Android Context, a preferences
 * DataStore and a coroutine scope. The factory stores a provider for each of the three. Each get()
 * resolves them and hands them to newInstance(), which calls the constructor with the same
 * parameter order.
 */
public final class DeviceModeManagerImpl_Factory implements Factory<DeviceModeManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Only keeps the providers; no dependency is created here, so construction order between this
   * factory and its dependencies does not matter.
   */
  public DeviceModeManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.contextProvider = contextProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public DeviceModeManagerImpl get() {
    // Providers are queried left to right (context, then DataStore, then scope), and each call
    // yields a new manager instance.
    return newInstance(contextProvider.get(), dataStoreProvider.get(), coroutineScopeProvider.get());
  }

  public static DeviceModeManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new DeviceModeManagerImpl_Factory(contextProvider, dataStoreProvider, coroutineScopeProvider);
  }

  public static DeviceModeManagerImpl newInstance(Context context,
      DataStore<Preferences> dataStore, CoroutineScope coroutineScope) {
    return new DeviceModeManagerImpl(context, dataStore, coroutineScope);
  }
}
