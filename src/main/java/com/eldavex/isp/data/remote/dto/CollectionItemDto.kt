package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One payment of the collection report. Amounts and dates stay text.
 */
data class CollectionItemDto(
    @SerializedName("payID") val payId: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("pay_tk") val payTk: String? = null,
    @SerializedName("pay_date") val payDate: String? = null,
    @SerializedName("pay_type") val payType: String? = null,
)
