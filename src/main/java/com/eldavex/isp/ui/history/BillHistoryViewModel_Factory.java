/*
 * Creates BillHistoryViewModel from an ISPRepository provider and a PrinterManager provider. get
 * resolves both, repository first, and passes them to newInstance, which calls the constructor, so
 * each get yields a new view model. Unlike the bill collection view model, it takes no
 * AppPreferences dependency.
 */
package com.eldavex.isp.ui.history;

import com.eldavex.isp.domain.repository.ISPRepository;
import com.eldavex.isp.utils.PrinterManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillHistoryViewModel_Factory implements Factory<BillHistoryViewModel> {
  private final Provider<ISPRepository> repositoryProvider;

  private final Provider<PrinterManager> printerManagerProvider;

  public BillHistoryViewModel_Factory(Provider<ISPRepository> repositoryProvider,
      Provider<PrinterManager> printerManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.printerManagerProvider = printerManagerProvider;
  }

  @Override
  public BillHistoryViewModel get() {
    return newInstance(repositoryProvider.get(), printerManagerProvider.get());
  }

  public static BillHistoryViewModel_Factory create(Provider<ISPRepository> repositoryProvider,
      Provider<PrinterManager> printerManagerProvider) {
    return new BillHistoryViewModel_Factory(repositoryProvider, printerManagerProvider);
  }

  public static BillHistoryViewModel newInstance(ISPRepository repository,
      PrinterManager printerManager) {
    return new BillHistoryViewModel(repository, printerManager);
  }
}
