/*
 * Builds the singleton network stack: an OkHttp client with three interceptors in a fixed order, a
 * Retrofit on top of it, and the ApiService that the repository calls. Hilt creates each object
 * once and passes it into the next provider. A connectivity observer bound to the application
 * context is provided here as well.
 */
package com.eldavex.isp.di

import android.content.Context
import com.eldavex.isp.data.remote.ApiService
import com.eldavex.isp.data.remote.AuthInterceptor
import com.eldavex.isp.data.remote.DynamicBaseUrlInterceptor
import com.eldavex.isp.utils.ConnectivityObserver
import com.eldavex.isp.utils.NetworkConnectivityObserver
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * BODY level records the headers and full bodies of each request and response.
     */
    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }

    /**
     * The stored server address is put in first, so the auth headers and the log see the real URL.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        dynamicBaseUrlInterceptor: DynamicBaseUrlInterceptor,
        authInterceptor: AuthInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(dynamicBaseUrlInterceptor)
        .addInterceptor(authInterceptor)
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The base URL is only a placeholder: DynamicBaseUrlInterceptor puts the stored server's
     * scheme, host and port on every request.
     */
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Retrofit builds the implementation from ApiService's annotations; its paths resolve against
     * the placeholder base URL until the interceptor replaces it.
     */
    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    /**
     * Built on the application context, so the observer outlives any single screen; callers see
     * only the ConnectivityObserver interface.
     */
    @Provides
    @Singleton
    fun provideConnectivityObserver(@ApplicationContext context: Context): ConnectivityObserver =
        NetworkConnectivityObserver(context)
}
