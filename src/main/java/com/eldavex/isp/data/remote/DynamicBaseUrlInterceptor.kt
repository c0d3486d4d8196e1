/*
 * Rewrites each request to the scheme, host and port of the base URL stored in AppPreferences,
 * which is read with runBlocking on every request. If nothing is stored or the value fails to
 * parse as a URL, the request proceeds unchanged.
 */
package com.eldavex.isp.data.remote

import com.eldavex.isp.data.local.AppPreferences

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.runBlocking

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class DynamicBaseUrlInterceptor @Inject constructor(
    private val appPreferences: AppPreferences
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        
        // Read the stored base URL synchronously
        val dynamicBaseUrl = runBlocking { appPreferences.getBaseUrl() }
        
        if (!dynamicBaseUrl.isNullOrEmpty()) {
            // Only scheme, host and port are taken from this value, so any path in the stored URL
            // is ignored and requests keep their Retrofit paths.
            val newBaseUrl = dynamicBaseUrl.toHttpUrlOrNull()
            if (newBaseUrl != null) {
                // Keep the original path and query, just update the scheme and host/port
                val newUrl = request.url.newBuilder()
                    .scheme(newBaseUrl.scheme)
                    .host(newBaseUrl.host)
                    .port(newBaseUrl.port)
                    .build()
                request = request.newBuilder().url(newUrl).build()
            }
        }
        return chain.proceed(request)
    }
}
