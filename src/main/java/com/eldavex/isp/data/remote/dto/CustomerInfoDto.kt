/*
 * Holds one customer's profile as Gson decodes it from JSON, with each JSON key bound to a
 * property through @SerializedName.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable string that defaults to null, so absent keys are left null. The
 * keys "username" and "user_name" fill separate properties.
 */
data class CustomerInfoDto(
    @SerializedName("userID") val userId: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("user_name") val userName: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("address2") val address2: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("bandwidth_type") val bandwidthType: String? = null,
    @SerializedName("bandwidth_speed") val bandwidthSpeed: String? = null,
    @SerializedName("monthly_bill") val monthlyBill: String? = null,
)
