package com.alleren.iptv.player;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory for SleepTimerManagerImpl, whose only dependency is a coroutine scope. get()
 * resolves the scope and builds a new manager.
 */
public final class SleepTimerManagerImpl_Factory implements Factory<SleepTimerManagerImpl> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public SleepTimerManagerImpl_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public SleepTimerManagerImpl get() {
    // The scope provider is asked on every call, so managers share a scope only if the provider
    // returns the same one.
    return newInstance(coroutineScopeProvider.get());
  }

  public static SleepTimerManagerImpl_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new SleepTimerManagerImpl_Factory(coroutineScopeProvider);
  }

  public static SleepTimerManagerImpl newInstance(CoroutineScope coroutineScope) {
    return new SleepTimerManagerImpl(coroutineScope);
  }
}
