/*
 * Dagger factory for AppSettingsManagerImpl, wiring a preferences DataStore and a coroutine scope
 * into it. The constructor only stores the two providers, so nothing is resolved until get() runs.
 * newInstance() is the plain construction that get() delegates to.
 */
package com.alleren.iptv.player;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AppSettingsManagerImpl_Factory implements Factory<AppSettingsManagerImpl> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public AppSettingsManagerImpl_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public AppSettingsManagerImpl get() {
    // Java evaluates arguments left to right, so the DataStore provider is queried before the
    // scope provider, and a new manager is made on each call.
    return newInstance(dataStoreProvider.get(), coroutineScopeProvider.get());
  }

  public static AppSettingsManagerImpl_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new AppSettingsManagerImpl_Factory(dataStoreProvider, coroutineScopeProvider);
  }

  public static AppSettingsManagerImpl newInstance(DataStore<Preferences> dataStore,
      CoroutineScope coroutineScope) {
    return new AppSettingsManagerImpl(dataStore, coroutineScope);
  }
}
