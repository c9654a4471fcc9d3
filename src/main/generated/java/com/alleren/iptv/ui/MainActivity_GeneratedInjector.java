/*
 * Lets a component fill a MainActivity's injected fields on request.
 */
package com.alleren.iptv.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
