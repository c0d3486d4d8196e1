/*
 * Holds the collection-history screen's state as one immutable value; the view model replaces it
 * with copies, and empty dates, an empty list and "0.00" apply before any report arrives.
 */
package com.eldavex.isp.ui.history

import com.eldavex.isp.data.remote.dto.CollectionItemDto
import com.eldavex.isp.data.remote.dto.ReceiptDto

data class CollectionHistoryState(
    val isLoading: Boolean = false,
    val fromDate: String = "",
    val toDate: String = "",
    val collections: List<CollectionItemDto> = emptyList(),
    val totalAmount: String = "0.00",
    val isPrinting: Boolean = false,
    val selectedReceipt: ReceiptDto? = null,
    val error: String? = null
)
