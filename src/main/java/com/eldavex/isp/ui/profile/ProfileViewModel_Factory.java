/*
 * Creates ProfileViewModel instances for Dagger from a preferences provider and an ApiService
 * provider; no repository is involved. Each get call resolves both providers and builds a new view
 * model through newInstance.
 */
package com.eldavex.isp.ui.profile;

import com.eldavex.isp.data.local.AppPreferences;
import com.eldavex.isp.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AppPreferences> prefsProvider;

  private final Provider<ApiService> apiProvider;

  public ProfileViewModel_Factory(Provider<AppPreferences> prefsProvider,
      Provider<ApiService> apiProvider) {
    this.prefsProvider = prefsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Prefs is resolved before the API service, matching ProfileViewModel's constructor parameter
    // order.
    return newInstance(prefsProvider.get(), apiProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<AppPreferences> prefsProvider,
      Provider<ApiService> apiProvider) {
    return new ProfileViewModel_Factory(prefsProvider, apiProvider);
  }

  public static ProfileViewModel newInstance(AppPreferences prefs, ApiService api) {
    return new ProfileViewModel(prefs, api);
  }
}
