/*
 * A bare server reply: a numeric status and an optional message, both with defaults.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

data class BasicResponseDto(
    @SerializedName("status") val status: Int = 0,
    @SerializedName("message") val message: String? = null,
)
