/*
 * Builds SeriesViewModel from an XtreamCodesApi and an AppSettingsManager. Construction only
 * stores the providers. get() resolves each provider on every call and passes the results to
 * newInstance, the one place the ViewModel constructor is called. Whether repeated calls share the
 * same dependency objects depends on how the providers are scoped, not on this class.
 */
package com.alleren.iptv.ui.series;

import com.alleren.iptv.data.api.XtreamCodesApi;
import com.alleren.iptv.domain.repository.AppSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeriesViewModel_Factory implements Factory<SeriesViewModel> {
  private final Provider<XtreamCodesApi> xtreamCodesApiProvider;

  private final Provider<AppSettingsManager> appSettingsManagerProvider;

  public SeriesViewModel_Factory(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider) {
    this.xtreamCodesApiProvider = xtreamCodesApiProvider;
    this.appSettingsManagerProvider = appSettingsManagerProvider;
  }

  @Override
  public SeriesViewModel get() {
    // The API is resolved first, then the settings manager, in the order newInstance declares
    // them.
    return newInstance(xtreamCodesApiProvider.get(), appSettingsManagerProvider.get());
  }

  public static SeriesViewModel_Factory create(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider) {
    return new SeriesViewModel_Factory(xtreamCodesApiProvider, appSettingsManagerProvider);
  }

  public static SeriesViewModel newInstance(XtreamCodesApi xtreamCodesApi,
      AppSettingsManager appSettingsManager) {
    return new SeriesViewModel(xtreamCodesApi, appSettingsManager);
  }
}
