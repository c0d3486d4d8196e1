/*
 * Holds the profile screen's data as one immutable value. Every field has a default, so
 * ProfileState() is a blank, not-loading state with no message.
 */
package com.eldavex.isp.ui.profile

data class ProfileState(
    val employeeName: String = "",
    val employeeId: String = "",
    val companyName: String = "",
    val printerType: String = "",
    val printerName: String = "",
    val photoUser: String = "",
    val companyLogo: String = "",
    val companyPhone: String = "",
    val companyAddr: String = "",
    val isLoading: Boolean = false,
    val message: String? = null
)
