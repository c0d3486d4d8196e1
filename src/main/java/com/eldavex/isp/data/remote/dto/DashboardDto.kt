/*
 * Carries a dashboard response decoded by Gson: a numeric status, a message, money totals kept as
 * strings, and a list of recent DashboardTransactionDto entries.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * A missing status key leaves 0, and a missing last_transaction stays null rather than empty.
 */
data class DashboardDto(
    @SerializedName("status") val status: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("total_balance") val totalBalance: String? = null,
    @SerializedName("today_received") val todayReceived: String? = null,
    @SerializedName("monthly_received") val monthlyReceived: String? = null,
    @SerializedName("monthly_discount") val monthlyDiscount: String? = null,
    @SerializedName("last_transaction") val lastTransaction: List<DashboardTransactionDto>? = null,
)
