/*
 * Builds XtreamCodesApiImpl objects for Dagger. get() takes an OkHttpClient from the held provider
 * and passes it to newInstance, which calls the constructor. create() only wraps a provider in a
 * new factory.
 */
package com.alleren.iptv.data.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class XtreamCodesApiImpl_Factory implements Factory<XtreamCodesApiImpl> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public XtreamCodesApiImpl_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public XtreamCodesApiImpl get() {
    // Each call asks the provider again and builds a new object, so any sharing has to come from
    // the provider or graph.
    return newInstance(okHttpClientProvider.get());
  }

  public static XtreamCodesApiImpl_Factory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new XtreamCodesApiImpl_Factory(okHttpClientProvider);
  }

  public static XtreamCodesApiImpl newInstance(OkHttpClient okHttpClient) {
    return new XtreamCodesApiImpl(okHttpClient);
  }
}
