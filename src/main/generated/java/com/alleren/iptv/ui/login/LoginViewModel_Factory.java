/*
 * Builds LoginViewModel instances for Dagger from five stored providers. Each get() resolves four
 * of them into instances and passes the fifth, for XtreamCodesApiImpl, through as a Provider, so
 * the view model decides if and when to obtain that object. create() and the constructor only
 * store the providers. newInstance() does the actual construction, so get() and direct callers
 * share one path into the LoginViewModel constructor.
 */
package com.alleren.iptv.ui.login;

import com.alleren.iptv.data.api.XtreamCodesApi;
import com.alleren.iptv.data.api.XtreamCodesApiImpl;
import com.alleren.iptv.data.api.Z5mpApiService;
import com.alleren.iptv.data.parser.M3UParser;
import com.alleren.iptv.domain.repository.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<XtreamCodesApi> xtreamCodesApiProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<M3UParser> m3uParserProvider;

  private final Provider<Z5mpApiService> z5mpApiServiceProvider;

  /**
   * get() never resolves this provider: LoginViewModel receives the Provider object itself, so no
   * XtreamCodesApiImpl is obtained when the factory or view model is built unless the view model
   * calls get() on it.
   */
  private final Provider<XtreamCodesApiImpl> accountInfoApiProvider;

  public LoginViewModel_Factory(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<M3UParser> m3uParserProvider, Provider<Z5mpApiService> z5mpApiServiceProvider,
      Provider<XtreamCodesApiImpl> accountInfoApiProvider) {
    // Only references are stored, with no null checks; a null among the first four providers fails
    // only when get() calls it, while a null account-info provider is handed on to the view model
    // unchanged.
    this.xtreamCodesApiProvider = xtreamCodesApiProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.m3uParserProvider = m3uParserProvider;
    this.z5mpApiServiceProvider = z5mpApiServiceProvider;
    this.accountInfoApiProvider = accountInfoApiProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call asks the first four providers again, in this left-to-right order, so every
    // LoginViewModel gets whatever they currently supply.
    return newInstance(xtreamCodesApiProvider.get(), profileRepositoryProvider.get(), m3uParserProvider.get(), z5mpApiServiceProvider.get(), accountInfoApiProvider);
  }

  public static LoginViewModel_Factory create(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<M3UParser> m3uParserProvider, Provider<Z5mpApiService> z5mpApiServiceProvider,
      Provider<XtreamCodesApiImpl> accountInfoApiProvider) {
    return new LoginViewModel_Factory(xtreamCodesApiProvider, profileRepositoryProvider, m3uParserProvider, z5mpApiServiceProvider, accountInfoApiProvider);
  }

  /**
   * Parameter order must match the LoginViewModel constructor. Callers that already hold the
   * first four instances can use this; the account-info API stays a provider.
   */
  public static LoginViewModel newInstance(XtreamCodesApi xtreamCodesApi,
      ProfileRepository profileRepository, M3UParser m3uParser, Z5mpApiService z5mpApiService,
      Provider<XtreamCodesApiImpl> accountInfoApi) {
    return new LoginViewModel(xtreamCodesApi, profileRepository, m3uParser, z5mpApiService, accountInfoApi);
  }
}
