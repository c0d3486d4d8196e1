/*
 * Creates MainViewModel instances for Dagger from providers of the repository, preferences and
 * printer manager. The constructor only stores the three providers. get resolves all three on each
 * call and hands them to newInstance, so this class never reuses a view model.
 */
package com.eldavex.isp.ui.main;

import com.eldavex.isp.data.local.AppPreferences;
import com.eldavex.isp.domain.repository.ISPRepository;
import com.eldavex.isp.utils.PrinterManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<ISPRepository> repositoryProvider;

  private final Provider<AppPreferences> prefsProvider;

  private final Provider<PrinterManager> printerManagerProvider;

  public MainViewModel_Factory(Provider<ISPRepository> repositoryProvider,
      Provider<AppPreferences> prefsProvider, Provider<PrinterManager> printerManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
    this.printerManagerProvider = printerManagerProvider;
  }

  @Override
  public MainViewModel get() {
    // Arguments are resolved in the order repository, prefs, printer manager, matching the
    // parameter order of MainViewModel's constructor.
    return newInstance(repositoryProvider.get(), prefsProvider.get(), printerManagerProvider.get());
  }

  public static MainViewModel_Factory create(Provider<ISPRepository> repositoryProvider,
      Provider<AppPreferences> prefsProvider, Provider<PrinterManager> printerManagerProvider) {
    return new MainViewModel_Factory(repositoryProvider, prefsProvider, printerManagerProvider);
  }

  public static MainViewModel newInstance(ISPRepository repository, AppPreferences prefs,
      PrinterManager printerManager) {
    // newInstance is static so code that already holds all three dependencies can build the view
    // model without going through any provider.
    return new MainViewModel(repository, prefs, printerManager);
  }
}
