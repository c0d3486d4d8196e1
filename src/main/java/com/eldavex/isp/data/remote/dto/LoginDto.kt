/*
 * Gson-mapped login reply carrying a status code, a message and the employee's ID, name and photo
 * fields.
 */
package com.eldavex.isp.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * employeeID is read as a nullable String, while payId in InsertPaymentDto is an Int.
 */
data class LoginDto(
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("employeeID")
    val employeeId: String? = null,
    @SerializedName("employee_name")
    val employeeName: String? = null,
    @SerializedName("photo_user")
    val photoUser: String? = null,
)
