/*
 * A snapshot of the ledger screen: the search, the chosen customer, their history, and the receipt
 * being previewed or printed.
 */
package com.eldavex.isp.ui.history

import com.eldavex.isp.data.remote.dto.BillHistoryDto
import com.eldavex.isp.data.remote.dto.ReceiptDto
import com.eldavex.isp.data.remote.dto.SearchUserDto

/**
 * The screen reads selectedUserLabel but never selectedUserRef, and a non-null selectedReceipt
 * opens the preview.
 */
data class BillHistoryState(
    val searchQuery: String = "",
    val isSearching: Boolean = false,
    val searchResults: List<SearchUserDto> = emptyList(),
    val selectedUserRef: String? = null,
    val selectedUserLabel: String? = null,
    val isLoadingHistory: Boolean = false,
    val history: BillHistoryDto? = null,
    val isLoadingReceipt: Boolean = false,
    val selectedReceipt: ReceiptDto? = null,
    val isPrinting: Boolean = false,
    val error: String? = null
)
