package com.alleren.iptv.ui.live;

import com.alleren.iptv.data.api.XtreamCodesApi;
import com.alleren.iptv.data.parser.M3UParser;
import com.alleren.iptv.domain.repository.EpgManager;
import com.alleren.iptv.domain.repository.ExoPlayerManager;
import com.alleren.iptv.domain.repository.ProfileRepository;
import com.alleren.iptv.domain.repository.StreamModeManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds LiveTvViewModel from seven providers. The constructor only stores them, so making the
 * factory calls none of them; the network client, player and parser are obtained only in get().
 */
public final class LiveTvViewModel_Factory implements Factory<LiveTvViewModel> {
  private final Provider<XtreamCodesApi> xtreamCodesApiProvider;

  private final Provider<StreamModeManager> streamModeManagerProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<ExoPlayerManager> exoPlayerManagerProvider;

  private final Provider<EpgManager> epgManagerProvider;

  private final Provider<M3UParser> m3uParserProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public LiveTvViewModel_Factory(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<StreamModeManager> streamModeManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<EpgManager> epgManagerProvider, Provider<M3UParser> m3uParserProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.xtreamCodesApiProvider = xtreamCodesApiProvider;
    this.streamModeManagerProvider = streamModeManagerProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.exoPlayerManagerProvider = exoPlayerManagerProvider;
    this.epgManagerProvider = epgManagerProvider;
    this.m3uParserProvider = m3uParserProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LiveTvViewModel get() {
    // Java evaluates arguments left to right, so the providers run in this order. Every get() asks
    // all seven again; whether that yields fresh or shared objects depends on their bindings.
    return newInstance(xtreamCodesApiProvider.get(), streamModeManagerProvider.get(), profileRepositoryProvider.get(), exoPlayerManagerProvider.get(), epgManagerProvider.get(), m3uParserProvider.get(), okHttpClientProvider.get());
  }

  public static LiveTvViewModel_Factory create(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<StreamModeManager> streamModeManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<EpgManager> epgManagerProvider, Provider<M3UParser> m3uParserProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new LiveTvViewModel_Factory(xtreamCodesApiProvider, streamModeManagerProvider, profileRepositoryProvider, exoPlayerManagerProvider, epgManagerProvider, m3uParserProvider, okHttpClientProvider);
  }

  /**
   * Argument order must match the LiveTvViewModel constructor. Callers that already hold the
   * instances can build the ViewModel here without any providers.
   */
  public static LiveTvViewModel newInstance(XtreamCodesApi xtreamCodesApi,
      StreamModeManager streamModeManager, ProfileRepository profileRepository,
      ExoPlayerManager exoPlayerManager, EpgManager epgManager, M3UParser m3uParser,
      OkHttpClient okHttpClient) {
    return new LiveTvViewModel(xtreamCodesApi, streamModeManager, profileRepository, exoPlayerManager, epgManager, m3uParser, okHttpClient);
  }
}
