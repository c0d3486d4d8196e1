/*
 * Adds device headers to each outgoing OkHttp request, plus a bearer Authorization header when a
 * token is stored. It reads AppPreferences by blocking the calling thread with runBlocking. On
 * first use it creates a random device ID and saves it, so later requests reuse the same value.
 */
package com.eldavex.isp.data.remote

import android.os.Build

import com.eldavex.isp.data.local.AppPreferences

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor @Inject constructor(
    private val appPreferences: AppPreferences
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        
        var deviceId = runBlocking { appPreferences.getDeviceId() }
        val bearerToken = runBlocking { appPreferences.getBearerToken() }

        // Generate deviceId if it's null or empty
        if (deviceId.isNullOrEmpty()) {
            deviceId = UUID.randomUUID().toString()
            runBlocking { appPreferences.saveAppInfo(null, null, null, null, null, deviceId, null) }
        }

        val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
        val requestBuilder = originalRequest.newBuilder()
            .header("Device-ID", deviceId)
            .header("Device-Name", deviceName)
        
        // An empty token counts as none, so no Authorization header is sent.
        if (!bearerToken.isNullOrEmpty()) {
            requestBuilder.header("Authorization", "Bearer $bearerToken")
        }
        
        return chain.proceed(requestBuilder.build())
    }
}
