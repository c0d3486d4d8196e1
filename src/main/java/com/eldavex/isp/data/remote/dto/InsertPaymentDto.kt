/*
 * Gson-mapped reply to inserting a payment, holding an integer status, an optional message and an
 * integer payID.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

data class InsertPaymentDto(
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("payID")
    val payId: Int = 0,
)
