/*
 * Builds EpgManagerImpl for Dagger from an XtreamCodesApi and an XmltvParser. create stores the
 * two providers, and each get call resolves both and hands them to newInstance, which runs the
 * constructor. newInstance can also be called directly with ready objects.
 */
package com.alleren.iptv.data.repository;

import com.alleren.iptv.data.api.XtreamCodesApi;
import com.alleren.iptv.data.parser.XmltvParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EpgManagerImpl_Factory implements Factory<EpgManagerImpl> {
  private final Provider<XtreamCodesApi> xtreamCodesApiProvider;

  private final Provider<XmltvParser> xmltvParserProvider;

  public EpgManagerImpl_Factory(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<XmltvParser> xmltvParserProvider) {
    this.xtreamCodesApiProvider = xtreamCodesApiProvider;
    this.xmltvParserProvider = xmltvParserProvider;
  }

  @Override
  public EpgManagerImpl get() {
    // Arguments go in constructor order, API first and parser second, and a new manager is
    // returned on every call.
    return newInstance(xtreamCodesApiProvider.get(), xmltvParserProvider.get());
  }

  public static EpgManagerImpl_Factory create(Provider<XtreamCodesApi> xtreamCodesApiProvider,
      Provider<XmltvParser> xmltvParserProvider) {
    return new EpgManagerImpl_Factory(xtreamCodesApiProvider, xmltvParserProvider);
  }

  public static EpgManagerImpl newInstance(XtreamCodesApi api, XmltvParser parser) {
    return new EpgManagerImpl(api, parser);
  }
}
