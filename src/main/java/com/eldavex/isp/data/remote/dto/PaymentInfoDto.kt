/*
 * Gson-mapped record of one payment with its date, pay_tk value, receipt number, pay type, remarks
 * and collect_by value.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * All six properties are nullable Strings, so each may be null and any numeric-looking value stays
 * text.
 */
data class PaymentInfoDto(
    @SerializedName("pay_date")
    val payDate: String? = null,
    @SerializedName("pay_tk")
    val payTk: String? = null,
    @SerializedName("receipt_no")
    val receiptNo: String? = null,
    @SerializedName("pay_type")
    val payType: String? = null,
    @SerializedName("remarks")
    val remarks: String? = null,
    @SerializedName("collect_by")
    val collectBy: String? = null,
)
