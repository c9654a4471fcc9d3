/*
 * Supplies RestrictedCategoryDao to Dagger by passing an AppDatabase to the DatabaseModule
 * singleton. create stores the database provider, get resolves the database from it on each call,
 * and the static provideRestrictedCategoryDao calls the module method and checks the result, so
 * both paths share the same logic.
 */
package com.alleren.iptv.di;

import com.alleren.iptv.data.db.AppDatabase;
import com.alleren.iptv.data.db.dao.RestrictedCategoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRestrictedCategoryDaoFactory implements Factory<RestrictedCategoryDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideRestrictedCategoryDaoFactory(
      Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RestrictedCategoryDao get() {
    return provideRestrictedCategoryDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideRestrictedCategoryDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideRestrictedCategoryDaoFactory(databaseProvider);
  }

  public static RestrictedCategoryDao provideRestrictedCategoryDao(AppDatabase database) {
    // A null DAO from the module method throws a NullPointerException here rather than reaching
    // the consumer.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRestrictedCategoryDao(database));
  }
}
