/*
 * Creates PrinterSetupViewModel instances for Dagger by combining an Android Context with
 * preferences and the printer manager. create only wraps the three providers. Each get call pulls
 * a value from every provider and passes them to newInstance in constructor order.
 */
package com.eldavex.isp.ui.printer;

import android.content.Context;

import com.eldavex.isp.data.local.AppPreferences;
import com.eldavex.isp.utils.PrinterManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrinterSetupViewModel_Factory implements Factory<PrinterSetupViewModel> {
  /**
   * Which Context this yields is decided by the binding that supplies this provider, not by the
   * factory.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> prefsProvider;

  private final Provider<PrinterManager> printerManagerProvider;

  public PrinterSetupViewModel_Factory(Provider<Context> contextProvider,
      Provider<AppPreferences> prefsProvider, Provider<PrinterManager> printerManagerProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.printerManagerProvider = printerManagerProvider;
  }

  @Override
  public PrinterSetupViewModel get() {
    return newInstance(contextProvider.get(), prefsProvider.get(), printerManagerProvider.get());
  }

  public static PrinterSetupViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AppPreferences> prefsProvider, Provider<PrinterManager> printerManagerProvider) {
    return new PrinterSetupViewModel_Factory(contextProvider, prefsProvider, printerManagerProvider);
  }

  public static PrinterSetupViewModel newInstance(Context context, AppPreferences prefs,
      PrinterManager printerManager) {
    // Code that already holds a Context, prefs and printer manager can call this directly and skip
    // the providers.
    return new PrinterSetupViewModel(context, prefs, printerManager);
  }
}
