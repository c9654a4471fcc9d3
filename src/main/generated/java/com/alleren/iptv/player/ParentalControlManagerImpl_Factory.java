package com.alleren.iptv.player;

import com.alleren.iptv.data.db.dao.ParentalControlDao;
import com.alleren.iptv.data.db.dao.RestrictedCategoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ParentalControlManagerImpl, which depends on two Room DAOs: one for parental
 * control data and one for restricted categories. Each get() takes one DAO from each provider and
 * builds a new manager. newInstance() lets callers construct it directly from DAOs they already
 * have.
 */
public final class ParentalControlManagerImpl_Factory implements Factory<ParentalControlManagerImpl> {
  private final Provider<ParentalControlDao> parentalControlDaoProvider;

  private final Provider<RestrictedCategoryDao> restrictedCategoryDaoProvider;

  public ParentalControlManagerImpl_Factory(
      Provider<ParentalControlDao> parentalControlDaoProvider,
      Provider<RestrictedCategoryDao> restrictedCategoryDaoProvider) {
    this.parentalControlDaoProvider = parentalControlDaoProvider;
    this.restrictedCategoryDaoProvider = restrictedCategoryDaoProvider;
  }

  @Override
  public ParentalControlManagerImpl get() {
    // The parental control DAO is resolved before the restricted-category DAO; whether the DAOs
    // are shared across managers depends on the providers' scoping.
    return newInstance(parentalControlDaoProvider.get(), restrictedCategoryDaoProvider.get());
  }

  public static ParentalControlManagerImpl_Factory create(
      Provider<ParentalControlDao> parentalControlDaoProvider,
      Provider<RestrictedCategoryDao> restrictedCategoryDaoProvider) {
    return new ParentalControlManagerImpl_Factory(parentalControlDaoProvider,
        restrictedCategoryDaoProvider);
  }

  /**
   * Argument order matches the manager's constructor, so swapping the two DAOs here would not
   * compile because their types differ.
   */
  public static ParentalControlManagerImpl newInstance(ParentalControlDao parentalControlDao,
      RestrictedCategoryDao restrictedCategoryDao) {
    return new ParentalControlManagerImpl(parentalControlDao, restrictedCategoryDao);
  }
}
