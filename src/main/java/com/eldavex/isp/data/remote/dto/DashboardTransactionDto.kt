/*
 * Describes one payment entry in DashboardDto's last_transaction list, read by Gson through the
 * @SerializedName key mappings.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable strings, including the pay_tk amount and pay_date, so callers do any
 * parsing and null checks.
 */
data class DashboardTransactionDto(
    @SerializedName("payID") val payId: String? = null,
    @SerializedName("userID") val userId: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("pay_tk") val payTk: String? = null,
    @SerializedName("tnxid") val tnxid: String? = null,
    @SerializedName("pay_type") val payType: String? = null,
    @SerializedName("pay_date") val payDate: String? = null,
    @SerializedName("remarks") val remarks: String? = null,
)
