/*
 * Supplies CachedChannelDao to Dagger by asking the DatabaseModule singleton to derive it from an
 * AppDatabase. get resolves the database from the stored provider on each call, then
 * provideCachedChannelDao calls the module method and checks its result.
 */
package com.alleren.iptv.di;

import com.alleren.iptv.data.db.AppDatabase;
import com.alleren.iptv.data.db.dao.CachedChannelDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideCachedChannelDaoFactory implements Factory<CachedChannelDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideCachedChannelDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CachedChannelDao get() {
    return provideCachedChannelDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideCachedChannelDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideCachedChannelDaoFactory(databaseProvider);
  }

  public static CachedChannelDao provideCachedChannelDao(AppDatabase database) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null DAO is never injected.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCachedChannelDao(database));
  }
}
