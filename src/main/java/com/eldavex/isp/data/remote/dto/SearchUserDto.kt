/*
 * Holds one user search result, read from the JSON keys userID and label.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SearchUserDto(
    @SerializedName("userID") val userId: String = "",
    @SerializedName("label") val label: String = ""
)
