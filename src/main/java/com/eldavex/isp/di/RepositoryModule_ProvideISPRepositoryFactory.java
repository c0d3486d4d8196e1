/*
 * Exposes RepositoryModule's ISPRepository binding to Dagger: get resolves an ApiService and an
 * AppPreferences from their providers and hands them to provideISPRepository. The concrete
 * repository type is chosen inside RepositoryModule.INSTANCE, so callers only see the
 * ISPRepository interface.
 */
package com.eldavex.isp.di;

import com.eldavex.isp.data.local.AppPreferences;
import com.eldavex.isp.data.remote.ApiService;
import com.eldavex.isp.domain.repository.ISPRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideISPRepositoryFactory implements Factory<ISPRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<AppPreferences> prefsProvider;

  public RepositoryModule_ProvideISPRepositoryFactory(Provider<ApiService> apiProvider,
      Provider<AppPreferences> prefsProvider) {
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ISPRepository get() {
    return provideISPRepository(apiProvider.get(), prefsProvider.get());
  }

  public static RepositoryModule_ProvideISPRepositoryFactory create(
      Provider<ApiService> apiProvider, Provider<AppPreferences> prefsProvider) {
    return new RepositoryModule_ProvideISPRepositoryFactory(apiProvider, prefsProvider);
  }

  public static ISPRepository provideISPRepository(ApiService api, AppPreferences prefs) {
    // A null from the module method raises a NullPointerException here rather than being injected.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideISPRepository(api, prefs));
  }
}
