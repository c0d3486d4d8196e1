/*
 * An immutable snapshot of the bill collection screen in which each field drives one part of the
 * UI. For example, a non-null dueInfo hides the search bar and shows the payment card.
 */
package com.eldavex.isp.ui.collection

import com.eldavex.isp.data.remote.dto.DueInfoDto
import com.eldavex.isp.data.remote.dto.ReceiptDto
import com.eldavex.isp.data.remote.dto.SearchUserDto

/**
 * paymentAmount stays as typed text, isPaymentSuccess opens the receipt overlay, and isPrinting
 * shows the print animation.
 */
data class BillCollectionState(
    val searchQuery: String = "",
    val isSearching: Boolean = false,
    val searchResults: List<SearchUserDto> = emptyList(),
    val isLoadingDue: Boolean = false,
    val selectedUserId: String? = null,
    val dueInfo: DueInfoDto? = null,
    val paymentAmount: String = "",
    val isProcessing: Boolean = false,
    val isPaymentSuccess: Boolean = false,
    val successPayId: String? = null,
    val receipt: ReceiptDto? = null,
    val isPrinting: Boolean = false,
    val errorMessage: String? = null
)
