/*
 * Builds LoginViewModel instances for Dagger from a repository provider and a preferences
 * provider. create only wraps the two providers. Each get call then reads both and passes them to
 * newInstance, so every call yields a new view model.
 */
package com.eldavex.isp.ui.login;

import com.eldavex.isp.data.local.AppPreferences;
import com.eldavex.isp.domain.repository.ISPRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<ISPRepository> repositoryProvider;

  private final Provider<AppPreferences> prefsProvider;

  public LoginViewModel_Factory(Provider<ISPRepository> repositoryProvider,
      Provider<AppPreferences> prefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public LoginViewModel get() {
    // Nothing is cached here, so whether the repository and prefs are shared between view models
    // depends on how their providers are bound.
    return newInstance(repositoryProvider.get(), prefsProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<ISPRepository> repositoryProvider,
      Provider<AppPreferences> prefsProvider) {
    return new LoginViewModel_Factory(repositoryProvider, prefsProvider);
  }

  public static LoginViewModel newInstance(ISPRepository repository, AppPreferences prefs) {
    return new LoginViewModel(repository, prefs);
  }
}
