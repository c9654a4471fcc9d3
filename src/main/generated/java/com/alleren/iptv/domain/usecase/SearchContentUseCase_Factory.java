/*
 * Dagger factory for SearchContentUseCase, holding providers for the API client and the search
 * repository. Each get() pulls one value from each provider and passes them to the constructor in
 * that order. newInstance() does the same construction for callers that already hold both objects.
 */
package com.alleren.iptv.domain.usecase;

import com.alleren.iptv.data.api.XtreamCodesApi;
import com.alleren.iptv.domain.repository.SearchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchContentUseCase_Factory implements Factory<SearchContentUseCase> {
  private final Provider<XtreamCodesApi> apiProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  public SearchContentUseCase_Factory(Provider<XtreamCodesApi> apiProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  @Override
  public SearchContentUseCase get() {
    // The use case is built anew on every call; whether the API and repository are shared depends
    // on what the providers return.
    return newInstance(apiProvider.get(), searchRepositoryProvider.get());
  }

  public static SearchContentUseCase_Factory create(Provider<XtreamCodesApi> apiProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    return new SearchContentUseCase_Factory(apiProvider, searchRepositoryProvider);
  }

  public static SearchContentUseCase newInstance(XtreamCodesApi api,
      SearchRepository searchRepository) {
    return new SearchContentUseCase(api, searchRepository);
  }
}
