/*
 * Builds BillCollectionViewModel from three dependencies: an ISPRepository, a PrinterManager and
 * AppPreferences. create wraps the providers, get resolves them in that order on every call, and
 * newInstance invokes the constructor with the results, so each get returns a new view model.
 */
package com.eldavex.isp.ui.collection;

import com.eldavex.isp.data.local.AppPreferences;
import com.eldavex.isp.domain.repository.ISPRepository;
import com.eldavex.isp.utils.PrinterManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillCollectionViewModel_Factory implements Factory<BillCollectionViewModel> {
  private final Provider<ISPRepository> repositoryProvider;

  private final Provider<PrinterManager> printerManagerProvider;

  private final Provider<AppPreferences> prefsProvider;

  public BillCollectionViewModel_Factory(Provider<ISPRepository> repositoryProvider,
      Provider<PrinterManager> printerManagerProvider, Provider<AppPreferences> prefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.printerManagerProvider = printerManagerProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public BillCollectionViewModel get() {
    // The argument order must match newInstance's parameters: repository, printer manager, then
    // preferences.
    return newInstance(repositoryProvider.get(), printerManagerProvider.get(), prefsProvider.get());
  }

  public static BillCollectionViewModel_Factory create(
      Provider<ISPRepository> repositoryProvider,
      Provider<PrinterManager> printerManagerProvider, Provider<AppPreferences> prefsProvider) {
    return new BillCollectionViewModel_Factory(repositoryProvider, printerManagerProvider, prefsProvider);
  }

  public static BillCollectionViewModel newInstance(ISPRepository repository,
      PrinterManager printerManager, AppPreferences prefs) {
    return new BillCollectionViewModel(repository, printerManager, prefs);
  }
}
