/*
 * Dagger factory for GetGroupedContentUseCase, which takes no dependencies, so every get() call
 * simply builds a new instance.
 */
package com.alleren.iptv.domain.usecase;

import dagger.internal.Factory;

public final class GetGroupedContentUseCase_Factory implements Factory<GetGroupedContentUseCase> {
  @Override
  public GetGroupedContentUseCase get() {
    return newInstance();
  }

  public static GetGroupedContentUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetGroupedContentUseCase newInstance() {
    return new GetGroupedContentUseCase();
  }

  /**
   * The JVM initializes this holder only when create() first reads INSTANCE, so the single shared
   * factory is built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final GetGroupedContentUseCase_Factory INSTANCE = new GetGroupedContentUseCase_Factory();
  }
}
