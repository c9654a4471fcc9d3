package com.alleren.iptv.data.repository;

import com.alleren.iptv.data.db.dao.SearchHistoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies SearchRepositoryImpl over the search-history DAO.
 */
public final class SearchRepositoryImpl_Factory implements Factory<SearchRepositoryImpl> {
  private final Provider<SearchHistoryDao> searchHistoryDaoProvider;

  public SearchRepositoryImpl_Factory(Provider<SearchHistoryDao> searchHistoryDaoProvider) {
    this.searchHistoryDaoProvider = searchHistoryDaoProvider;
  }

  @Override
  public SearchRepositoryImpl get() {
    // Each call resolves the DAO from its provider and returns a new repository instance.
    return newInstance(searchHistoryDaoProvider.get());
  }

  public static SearchRepositoryImpl_Factory create(
      Provider<SearchHistoryDao> searchHistoryDaoProvider) {
    return new SearchRepositoryImpl_Factory(searchHistoryDaoProvider);
  }

  /**
   * Builds the repository directly from an existing DAO.
   */
  public static SearchRepositoryImpl newInstance(SearchHistoryDao searchHistoryDao) {
    return new SearchRepositoryImpl(searchHistoryDao);
  }
}
