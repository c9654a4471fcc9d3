/*
 * Supplies a new M3UParserImpl on every get call; the factory itself takes no dependencies.
 */
package com.alleren.iptv.data.parser;

import dagger.internal.Factory;

public final class M3UParserImpl_Factory implements Factory<M3UParserImpl> {
  @Override
  public M3UParserImpl get() {
    return newInstance();
  }

  public static M3UParserImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static M3UParserImpl newInstance() {
    return new M3UParserImpl();
  }

  /**
   * Class loading builds the one shared factory lazily, the first time create reads INSTANCE, so
   * create always returns the same object.
   */
  private static final class InstanceHolder {
    private static final M3UParserImpl_Factory INSTANCE = new M3UParserImpl_Factory();
  }
}
