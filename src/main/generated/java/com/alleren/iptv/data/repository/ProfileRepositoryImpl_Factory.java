/*
 * Builds ProfileRepositoryImpl for Dagger around a ProfileDao: get pulls the DAO from the stored
 * provider on each call and passes it to newInstance, which calls the constructor.
 */
package com.alleren.iptv.data.repository;

import com.alleren.iptv.data.db.dao.ProfileDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRepositoryImpl_Factory implements Factory<ProfileRepositoryImpl> {
  private final Provider<ProfileDao> profileDaoProvider;

  public ProfileRepositoryImpl_Factory(Provider<ProfileDao> profileDaoProvider) {
    this.profileDaoProvider = profileDaoProvider;
  }

  @Override
  public ProfileRepositoryImpl get() {
    return newInstance(profileDaoProvider.get());
  }

  public static ProfileRepositoryImpl_Factory create(Provider<ProfileDao> profileDaoProvider) {
    return new ProfileRepositoryImpl_Factory(profileDaoProvider);
  }

  /**
   * Skips providers entirely, for callers that already hold a ProfileDao.
   */
  public static ProfileRepositoryImpl newInstance(ProfileDao profileDao) {
    return new ProfileRepositoryImpl(profileDao);
  }
}
