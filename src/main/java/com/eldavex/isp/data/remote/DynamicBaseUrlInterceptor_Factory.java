/*
 * Builds DynamicBaseUrlInterceptor instances for Dagger from a stored AppPreferences provider. The
 * provider is only queried when get runs, and the resolved preferences go straight to newInstance,
 * which does the construction.
 */
package com.eldavex.isp.data.remote;

import com.eldavex.isp.data.local.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DynamicBaseUrlInterceptor_Factory implements Factory<DynamicBaseUrlInterceptor> {
  private final Provider<AppPreferences> appPreferencesProvider;

  public DynamicBaseUrlInterceptor_Factory(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public DynamicBaseUrlInterceptor get() {
    // Routing through newInstance makes Dagger and direct callers build the interceptor the same
    // way.
    return newInstance(appPreferencesProvider.get());
  }

  public static DynamicBaseUrlInterceptor_Factory create(Provider<AppPreferences> appPreferencesProvider) {
    return new DynamicBaseUrlInterceptor_Factory(appPreferencesProvider);
  }

  public static DynamicBaseUrlInterceptor newInstance(AppPreferences appPreferences) {
    return new DynamicBaseUrlInterceptor(appPreferences);
  }
}
