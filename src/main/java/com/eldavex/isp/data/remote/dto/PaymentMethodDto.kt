/*
 * Wraps a single nullable payment_method string that Gson reads from JSON.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PaymentMethodDto(
    @SerializedName("payment_method")
    val paymentMethod: String? = null,
)
