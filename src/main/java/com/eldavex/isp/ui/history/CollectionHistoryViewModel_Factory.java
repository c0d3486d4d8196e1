/*
 * Builds CollectionHistoryViewModel from providers of ISPRepository and PrinterManager. create
 * stores both providers, and get resolves them, repository first, then forwards them to
 * newInstance. newInstance invokes the constructor, so each get returns a fresh view model, and it
 * can also be called directly with ready-made dependencies.
 */
package com.eldavex.isp.ui.history;

import com.eldavex.isp.domain.repository.ISPRepository;
import com.eldavex.isp.utils.PrinterManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionHistoryViewModel_Factory implements Factory<CollectionHistoryViewModel> {
  private final Provider<ISPRepository> repositoryProvider;

  private final Provider<PrinterManager> printerManagerProvider;

  public CollectionHistoryViewModel_Factory(Provider<ISPRepository> repositoryProvider,
      Provider<PrinterManager> printerManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.printerManagerProvider = printerManagerProvider;
  }

  @Override
  public CollectionHistoryViewModel get() {
    return newInstance(repositoryProvider.get(), printerManagerProvider.get());
  }

  public static CollectionHistoryViewModel_Factory create(
      Provider<ISPRepository> repositoryProvider,
      Provider<PrinterManager> printerManagerProvider) {
    return new CollectionHistoryViewModel_Factory(repositoryProvider, printerManagerProvider);
  }

  public static CollectionHistoryViewModel newInstance(ISPRepository repository,
      PrinterManager printerManager) {
    return new CollectionHistoryViewModel(repository, printerManager);
  }
}
