/*
 * Holds the company's display details, each one optional and named with the same JSON keys as
 * AppInfoDto's matching fields.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

data class CompanyInfoDto(
    @SerializedName("company_name") val companyName: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("footer_text") val footerText: String? = null,
)
