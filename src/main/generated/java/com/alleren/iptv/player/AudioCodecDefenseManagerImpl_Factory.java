/*
 * Dagger factory for AudioCodecDefenseManagerImpl, which needs no dependencies. create() hands out
 * one lazily built shared factory, and each get() constructs a new manager.
 */
package com.alleren.iptv.player;

import dagger.internal.Factory;

public final class AudioCodecDefenseManagerImpl_Factory implements Factory<AudioCodecDefenseManagerImpl> {
  @Override
  public AudioCodecDefenseManagerImpl get() {
    return newInstance();
  }

  public static AudioCodecDefenseManagerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AudioCodecDefenseManagerImpl newInstance() {
    return new AudioCodecDefenseManagerImpl();
  }

  private static final class InstanceHolder {
    private static final AudioCodecDefenseManagerImpl_Factory INSTANCE = new AudioCodecDefenseManagerImpl_Factory();
  }
}
