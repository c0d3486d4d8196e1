/*
 * Supplies ISPRepositoryImpl objects to Dagger from two stored providers, one for ApiService and
 * one for AppPreferences. get pulls a value from each provider, ApiService first, and passes both
 * to newInstance, which calls the constructor directly.
 */
package com.eldavex.isp.data.repository;

import com.eldavex.isp.data.local.AppPreferences;
import com.eldavex.isp.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ISPRepositoryImpl_Factory implements Factory<ISPRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private final Provider<AppPreferences> prefsProvider;

  public ISPRepositoryImpl_Factory(Provider<ApiService> apiProvider,
      Provider<AppPreferences> prefsProvider) {
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ISPRepositoryImpl get() {
    // newInstance always calls new, so each get yields a distinct ISPRepositoryImpl even when the
    // providers hand back shared dependencies.
    return newInstance(apiProvider.get(), prefsProvider.get());
  }

  public static ISPRepositoryImpl_Factory create(Provider<ApiService> apiProvider,
      Provider<AppPreferences> prefsProvider) {
    return new ISPRepositoryImpl_Factory(apiProvider, prefsProvider);
  }

  public static ISPRepositoryImpl newInstance(ApiService api, AppPreferences prefs) {
    return new ISPRepositoryImpl(api, prefs);
  }
}
