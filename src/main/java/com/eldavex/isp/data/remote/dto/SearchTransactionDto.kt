/*
 * Holds one transaction row from a search result, which Gson reads from the snake_case JSON keys.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SearchTransactionDto(
    @SerializedName("sl") val sl: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("customer") val customer: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("pay_amount") val payAmount: String? = null,
    @SerializedName("pay_type") val payType: String? = null,
    @SerializedName("collect_by") val collectBy: String? = null
)
