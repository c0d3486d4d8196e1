/*
 * Holds an immutable snapshot of dashboard UI state, where every field has a default.
 */
package com.eldavex.isp.ui.main

import com.eldavex.isp.data.remote.dto.DashboardDto
import com.eldavex.isp.data.remote.dto.ReceiptDto
import com.eldavex.isp.utils.PrinterStatus

/**
 * A default instance means no data, no error and a disconnected printer, and its three busy flags
 * can be set independently.
 */
data class DashboardState(
    val data: DashboardDto? = null,
    val employeeName: String? = null,
    val companyLogo: String? = null,
    val photoUser: String? = null,
    val printerStatus: PrinterStatus = PrinterStatus.DISCONNECTED,
    val isLoading: Boolean = false,
    val selectedReceipt: ReceiptDto? = null,
    val isFetchingReceipt: Boolean = false,
    val isPrinting: Boolean = false,
    val error: String? = null
)
