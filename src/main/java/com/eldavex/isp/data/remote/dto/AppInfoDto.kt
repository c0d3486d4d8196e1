package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to "appinfo": the company's details and this device's credentials.
 */
data class AppInfoDto(
    @SerializedName("status") val status: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("company_name") val companyName: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("footer_text") val footerText: String? = null,
    @SerializedName("device_auth") val deviceAuth: DeviceAuthDto? = null,
)
