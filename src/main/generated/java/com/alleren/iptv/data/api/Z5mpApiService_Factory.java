/*
 * Supplies Z5mpApiService objects for Dagger. get() resolves a Context and an OkHttpClient from
 * the two held providers and hands them to newInstance, which passes them to the constructor in
 * that order.
 */
package com.alleren.iptv.data.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class Z5mpApiService_Factory implements Factory<Z5mpApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public Z5mpApiService_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Z5mpApiService get() {
    // Both providers are queried on every call, context first, and a new service is built each
    // time.
    return newInstance(contextProvider.get(), okHttpClientProvider.get());
  }

  public static Z5mpApiService_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new Z5mpApiService_Factory(contextProvider, okHttpClientProvider);
  }

  public static Z5mpApiService newInstance(Context context, OkHttpClient okHttpClient) {
    return new Z5mpApiService(context, okHttpClient);
  }
}
