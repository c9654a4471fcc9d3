package com.alleren.iptv.player;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory for StreamModeManagerImpl, built from a preferences DataStore and a coroutine
 * scope. The factory keeps one provider for each, and get() resolves both and delegates to
 * newInstance(), which is the direct constructor call.
 */
public final class StreamModeManagerImpl_Factory implements Factory<StreamModeManagerImpl> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public StreamModeManagerImpl_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public StreamModeManagerImpl get() {
    // The DataStore is resolved before the scope, and each invocation returns a distinct manager;
    // any single-instance behavior comes from how Dagger wraps this factory.
    return newInstance(dataStoreProvider.get(), coroutineScopeProvider.get());
  }

  public static StreamModeManagerImpl_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new StreamModeManagerImpl_Factory(dataStoreProvider, coroutineScopeProvider);
  }

  public static StreamModeManagerImpl newInstance(DataStore<Preferences> dataStore,
      CoroutineScope coroutineScope) {
    return new StreamModeManagerImpl(dataStore, coroutineScope);
  }
}
