/*
 * Supplies a kotlinx CoroutineScope to Dagger from the PlayerProvidesModule singleton, with no
 * inputs, so create always returns one shared factory instance.
 */
package com.alleren.iptv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class PlayerProvidesModule_ProvideApplicationScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideApplicationScope();
  }

  public static PlayerProvidesModule_ProvideApplicationScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideApplicationScope() {
    // Each call forwards to the module, whose code decides whether the same scope comes back every
    // time; a null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlayerProvidesModule.INSTANCE.provideApplicationScope());
  }

  private static final class InstanceHolder {
    private static final PlayerProvidesModule_ProvideApplicationScopeFactory INSTANCE = new PlayerProvidesModule_ProvideApplicationScopeFactory();
  }
}
