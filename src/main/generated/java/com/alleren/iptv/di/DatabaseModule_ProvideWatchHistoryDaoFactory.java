/*
 * Supplies WatchHistoryDao to Dagger by having the DatabaseModule singleton derive it from an
 * AppDatabase. get resolves the database from the stored provider every time and passes it to
 * provideWatchHistoryDao, which runs the module method and validates its output.
 */
package com.alleren.iptv.di;

import com.alleren.iptv.data.db.AppDatabase;
import com.alleren.iptv.data.db.dao.WatchHistoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideWatchHistoryDaoFactory implements Factory<WatchHistoryDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideWatchHistoryDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WatchHistoryDao get() {
    return provideWatchHistoryDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideWatchHistoryDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideWatchHistoryDaoFactory(databaseProvider);
  }

  public static WatchHistoryDao provideWatchHistoryDao(AppDatabase database) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // injected DAOs are non-null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideWatchHistoryDao(database));
  }
}
