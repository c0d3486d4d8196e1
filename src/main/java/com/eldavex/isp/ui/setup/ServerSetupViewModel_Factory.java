/*
 * Builds ServerSetupViewModel instances for Dagger from a repository provider and a preferences
 * provider. create only wraps the providers. Each get call reads both and passes them to
 * newInstance, so every call produces a separate view model.
 */
package com.eldavex.isp.ui.setup;

import com.eldavex.isp.data.local.AppPreferences;
import com.eldavex.isp.domain.repository.ISPRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerSetupViewModel_Factory implements Factory<ServerSetupViewModel> {
  private final Provider<ISPRepository> repositoryProvider;

  private final Provider<AppPreferences> prefsProvider;

  public ServerSetupViewModel_Factory(Provider<ISPRepository> repositoryProvider,
      Provider<AppPreferences> prefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ServerSetupViewModel get() {
    // Providers are read on every call rather than stored as values, so any sharing of the
    // repository or prefs comes from their own bindings.
    return newInstance(repositoryProvider.get(), prefsProvider.get());
  }

  public static ServerSetupViewModel_Factory create(Provider<ISPRepository> repositoryProvider,
      Provider<AppPreferences> prefsProvider) {
    return new ServerSetupViewModel_Factory(repositoryProvider, prefsProvider);
  }

  public static ServerSetupViewModel newInstance(ISPRepository repository, AppPreferences prefs) {
    return new ServerSetupViewModel(repository, prefs);
  }
}
