/*
 * Supplies HiddenChannelDao to Dagger through the DatabaseModule singleton, which derives it from
 * an AppDatabase. Each get call first resolves the database from the stored provider, then
 * delegates to provideHiddenChannelDao, which callers holding a database can also call directly.
 */
package com.alleren.iptv.di;

import com.alleren.iptv.data.db.AppDatabase;
import com.alleren.iptv.data.db.dao.HiddenChannelDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideHiddenChannelDaoFactory implements Factory<HiddenChannelDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideHiddenChannelDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public HiddenChannelDao get() {
    return provideHiddenChannelDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideHiddenChannelDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideHiddenChannelDaoFactory(databaseProvider);
  }

  public static HiddenChannelDao provideHiddenChannelDao(AppDatabase database) {
    // A null return from the module fails here with a NullPointerException instead of being handed
    // on.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideHiddenChannelDao(database));
  }
}
