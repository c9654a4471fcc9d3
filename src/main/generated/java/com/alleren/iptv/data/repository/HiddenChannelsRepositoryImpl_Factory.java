/*
 * Builds HiddenChannelsRepositoryImpl for Dagger around a HiddenChannelDao. The provider passed to
 * create is kept, and each get call asks it for the DAO and hands that to newInstance, so whether
 * repositories share one DAO depends on that provider.
 */
package com.alleren.iptv.data.repository;

import com.alleren.iptv.data.db.dao.HiddenChannelDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HiddenChannelsRepositoryImpl_Factory implements Factory<HiddenChannelsRepositoryImpl> {
  private final Provider<HiddenChannelDao> hiddenChannelDaoProvider;

  public HiddenChannelsRepositoryImpl_Factory(
      Provider<HiddenChannelDao> hiddenChannelDaoProvider) {
    this.hiddenChannelDaoProvider = hiddenChannelDaoProvider;
  }

  @Override
  public HiddenChannelsRepositoryImpl get() {
    // A fresh repository is constructed on every call.
    return newInstance(hiddenChannelDaoProvider.get());
  }

  public static HiddenChannelsRepositoryImpl_Factory create(
      Provider<HiddenChannelDao> hiddenChannelDaoProvider) {
    return new HiddenChannelsRepositoryImpl_Factory(hiddenChannelDaoProvider);
  }

  public static HiddenChannelsRepositoryImpl newInstance(HiddenChannelDao dao) {
    return new HiddenChannelsRepositoryImpl(dao);
  }
}
