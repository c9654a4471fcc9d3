package com.alleren.iptv.data.repository;

import com.alleren.iptv.data.api.XtreamCodesApi;
import com.alleren.iptv.data.db.dao.SearchHistoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies SearchRepositoryImpl over the search-history DAO and the Xtream Codes API.
 */
public final class SearchRepositoryImpl_Factory implements Factory<SearchRepositoryImpl> {
  private final Provider<SearchHistoryDao> searchHistoryDaoProvider;

  private final Provider<XtreamCodesApi> apiProvider;

  public SearchRepositoryImpl_Factory(Provider<SearchHistoryDao> searchHistoryDaoProvider,
      Provider<XtreamCodesApi> apiProvider) {
    this.searchHistoryDaoProvider = searchHistoryDaoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SearchRepositoryImpl get() {
    // Each call resolves the DAO and the API from their providers and returns a new repository.
    return newInstance(searchHistoryDaoProvider.get(), apiProvider.get());
  }

  public static SearchRepositoryImpl_Factory create(
      Provider<SearchHistoryDao> searchHistoryDaoProvider, Provider<XtreamCodesApi> apiProvider) {
    return new SearchRepositoryImpl_Factory(searchHistoryDaoProvider, apiProvider);
  }

  /**
   * Builds the repository directly from an existing DAO and API.
   */
  public static SearchRepositoryImpl newInstance(SearchHistoryDao searchHistoryDao,
      XtreamCodesApi api) {
    return new SearchRepositoryImpl(searchHistoryDao, api);
  }
}
