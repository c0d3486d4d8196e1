/*
 * Holds device credentials and metadata decoded by Gson from keys such as bearer_token and
 * api_secret.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Each field is a nullable string defaulting to null.
 */
data class DeviceAuthDto(
    @SerializedName("bearer_token") val bearerToken: String? = null,
    @SerializedName("api_secret") val apiSecret: String? = null,
    @SerializedName("device_name") val deviceName: String? = null,
    @SerializedName("last_seen") val lastSeen: String? = null,
)
