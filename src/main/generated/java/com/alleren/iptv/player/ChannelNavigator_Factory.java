/*
 * Dagger factory for the generic ChannelNavigator. Because T is erased and the factory keeps no
 * state, create() returns the same raw instance for every T, and get() builds a new navigator on
 * each call.
 */
package com.alleren.iptv.player;

import dagger.internal.Factory;

public final class ChannelNavigator_Factory<T> implements Factory<ChannelNavigator<T>> {
  @Override
  public ChannelNavigator<T> get() {
    return newInstance();
  }

  public static <T> ChannelNavigator_Factory<T> create() {
    return InstanceHolder.INSTANCE;
  }

  public static <T> ChannelNavigator<T> newInstance() {
    return new ChannelNavigator<T>();
  }

  private static final class InstanceHolder {
    private static final ChannelNavigator_Factory INSTANCE = new ChannelNavigator_Factory<>();
  }
}
