/*
 * Builds PrinterManager instances for Dagger by pulling a Context and an AppPreferences from their
 * providers on each get call. Static create wraps the two providers in a factory, while
 * newInstance builds directly from values already in hand.
 */
package com.eldavex.isp.utils;

import android.content.Context;

import com.eldavex.isp.data.local.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrinterManager_Factory implements Factory<PrinterManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> prefsProvider;

  public PrinterManager_Factory(Provider<Context> contextProvider,
      Provider<AppPreferences> prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public PrinterManager get() {
    // Both providers are queried on each call, so two get calls build two separate PrinterManager
    // objects.
    return newInstance(contextProvider.get(), prefsProvider.get());
  }

  public static PrinterManager_Factory create(Provider<Context> contextProvider,
      Provider<AppPreferences> prefsProvider) {
    return new PrinterManager_Factory(contextProvider, prefsProvider);
  }

  public static PrinterManager newInstance(Context context, AppPreferences prefs) {
    // This is the only place that calls the constructor, so a change to its parameters must be
    // mirrored here.
    return new PrinterManager(context, prefs);
  }
}
