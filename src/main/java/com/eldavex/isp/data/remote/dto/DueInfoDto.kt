/*
 * Holds one customer's due-payment record read from JSON by Gson, where each SerializedName gives
 * the snake_case key that fills the camelCase property.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property except status is a nullable String, so price, due and date values arrive as text
 * and any reader must parse them.
 */
data class DueInfoDto(
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("user_name")
    val userName: String? = null,
    @SerializedName("user_status")
    val userStatus: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("due")
    val due: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("user_phone")
    val userPhone: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("expiration")
    val expiration: String? = null,
    @SerializedName("expire_date")
    val expireDate: String? = null,
)
