/*
 * Builds RecentlyWatchedRepositoryImpl for Dagger around a WatchHistoryDao. create keeps the DAO
 * provider, and every get call resolves the DAO through it and builds a fresh repository via
 * newInstance, the same path that direct callers use.
 */
package com.alleren.iptv.data.repository;

import com.alleren.iptv.data.db.dao.WatchHistoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentlyWatchedRepositoryImpl_Factory implements Factory<RecentlyWatchedRepositoryImpl> {
  private final Provider<WatchHistoryDao> watchHistoryDaoProvider;

  public RecentlyWatchedRepositoryImpl_Factory(
      Provider<WatchHistoryDao> watchHistoryDaoProvider) {
    this.watchHistoryDaoProvider = watchHistoryDaoProvider;
  }

  @Override
  public RecentlyWatchedRepositoryImpl get() {
    // The DAO is resolved here at get time rather than in the constructor, so it is requested only
    // when a repository is needed.
    return newInstance(watchHistoryDaoProvider.get());
  }

  public static RecentlyWatchedRepositoryImpl_Factory create(
      Provider<WatchHistoryDao> watchHistoryDaoProvider) {
    return new RecentlyWatchedRepositoryImpl_Factory(watchHistoryDaoProvider);
  }

  public static RecentlyWatchedRepositoryImpl newInstance(WatchHistoryDao watchHistoryDao) {
    return new RecentlyWatchedRepositoryImpl(watchHistoryDao);
  }
}
