/*
 * Holds the collection report reply: the payments found for the requested dates and their total,
 * which stays text as the server sends it.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

data class CollectionReportDto(
    @SerializedName("status") val status: Int = 0,
    @SerializedName("collections") val collections: List<CollectionItemDto>? = null,
    @SerializedName("total_amount") val totalAmount: String? = null,
)
