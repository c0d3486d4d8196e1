/*
 * Holds a payment receipt read from JSON by Gson, grouping company, customer and payment sections
 * with the receipt totals and the print fields.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ReceiptDto(
    @SerializedName("company_info") val companyInfo: CompanyInfoDto? = null,
    @SerializedName("customer_info") val customerInfo: CustomerInfoDto? = null,
    @SerializedName("payment_info") val paymentInfo: PaymentInfoDto? = null,
    @SerializedName("receipt_number") val receiptNumber: String? = null,
    @SerializedName("total_paid") val totalPaid: String? = null,
    @SerializedName("previous_due") val previousDue: String? = null,
    @SerializedName("total_due") val totalDue: String? = null,
    @SerializedName("amount_in_word") val amountInWord: String? = null,
    @SerializedName("receipt_design") val receiptDesign: String? = null,
    @SerializedName("print_data") val printData: String? = null
)
