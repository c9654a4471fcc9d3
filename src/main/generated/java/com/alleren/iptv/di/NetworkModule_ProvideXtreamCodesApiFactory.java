/*
 * Supplies XtreamCodesApi to Dagger by passing an OkHttpClient to the provideXtreamCodesApi method
 * of the NetworkModule singleton. get resolves the client from the stored provider on each call,
 * and the static method can also be called directly with a client.
 */
package com.alleren.iptv.di;

import com.alleren.iptv.data.api.XtreamCodesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideXtreamCodesApiFactory implements Factory<XtreamCodesApi> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideXtreamCodesApiFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public XtreamCodesApi get() {
    return provideXtreamCodesApi(okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideXtreamCodesApiFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideXtreamCodesApiFactory(okHttpClientProvider);
  }

  public static XtreamCodesApi provideXtreamCodesApi(OkHttpClient okHttpClient) {
    // A null from the module method fails here with a NullPointerException, so injected API
    // references are never null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideXtreamCodesApi(okHttpClient));
  }
}
