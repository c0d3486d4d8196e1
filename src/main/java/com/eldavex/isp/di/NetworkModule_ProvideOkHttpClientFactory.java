/*
 * Produces an OkHttpClient for Dagger by handing logging, dynamic base URL and auth interceptors
 * to NetworkModule.INSTANCE.provideOkHttpClient. get resolves the three providers in that order
 * and forwards them to the static provideOkHttpClient, which also rejects a null result. How the
 * interceptors are combined into the client is left to NetworkModule; this factory only gathers
 * them.
 */
package com.eldavex.isp.di;

import com.eldavex.isp.data.remote.AuthInterceptor;
import com.eldavex.isp.data.remote.DynamicBaseUrlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<DynamicBaseUrlInterceptor> dynamicBaseUrlInterceptorProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<DynamicBaseUrlInterceptor> dynamicBaseUrlInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.dynamicBaseUrlInterceptorProvider = dynamicBaseUrlInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are queried on every call, so whether interceptor instances are shared depends
    // on how those providers are scoped.
    return provideOkHttpClient(loggingInterceptorProvider.get(), dynamicBaseUrlInterceptorProvider.get(), authInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<DynamicBaseUrlInterceptor> dynamicBaseUrlInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(loggingInterceptorProvider, dynamicBaseUrlInterceptorProvider, authInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(HttpLoggingInterceptor loggingInterceptor,
      DynamicBaseUrlInterceptor dynamicBaseUrlInterceptor, AuthInterceptor authInterceptor) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing client fails here instead of at first use.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(loggingInterceptor, dynamicBaseUrlInterceptor, authInterceptor));
  }
}
