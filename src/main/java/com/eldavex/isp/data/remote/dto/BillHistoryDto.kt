package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * A customer's ledger: each bill and payment the server keeps for them, newest first. Bills carry
 * no payID.
 */
data class BillHistoryDto(
    @SerializedName("status") val status: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("history") val history: List<DashboardTransactionDto>? = null,
)
