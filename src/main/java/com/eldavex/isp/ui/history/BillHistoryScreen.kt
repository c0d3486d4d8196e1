/*
 * Draws the customer ledger from BillHistoryState: a search field, the matches, the chosen
 * customer with a clear button, and that customer's entries. Search results and history entries
 * share one LazyColumn, with the results first. Tapping an entry that has a payID asks the view
 * model for its receipt. The receipt preview and the printing animation then overlay the list, and
 * printing and dismissal go back to the view model.
 */
package com.eldavex.isp.ui.history

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.eldavex.isp.data.remote.dto.ReceiptDto
import com.eldavex.isp.ui.components.AppSearchBar
import com.eldavex.isp.ui.components.PrintingAnimationOverlay
import com.eldavex.isp.ui.components.ReceiptPreviewOverlay
import com.eldavex.isp.ui.theme.BrandPrimary
import com.eldavex.isp.utils.DateUtils

/**
 * The Ledger: search a customer and read every bill and payment the server keeps for them.
 */
@Composable
fun BillHistoryScreen(viewModel: BillHistoryViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsState()
    Box(Modifier.fillMaxSize().background(Color(0xFFF8F9FA))) {
        Column(Modifier.fillMaxSize()) {
            Text(
                "Customer Ledger", Modifier.fillMaxWidth().background(BrandPrimary).statusBarsPadding().padding(16.dp),
                color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold
            )
            // isSearching drives the search field's own small spinner, so no extra indicator is
            // needed here.
            AppSearchBar(state.searchQuery, viewModel::onSearchQueryChange, state.isSearching)
            // An error line sits above the list and does not hide the results or history.
            state.error?.let { Text(it, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
            // Shown only once a customer is chosen, and its close icon calls clearUserSelection.
            state.selectedUserLabel?.let { label ->
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, Modifier.weight(1f), fontWeight = FontWeight.Bold, color = Color.Black)
                    IconButton(onClick = viewModel::clearUserSelection) { Icon(Icons.Default.Close, "Clear") }
                }
            }
            if (state.isLoadingHistory) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
            LazyColumn(Modifier.fillMaxSize()) {
                // Results come first, so while both lists hold items the matches sit above the
                // ledger entries.
                items(state.searchResults) { SearchHistoryResultItem(it, viewModel) }
                // A missing reply and a null list both read as empty. Rows without a payId, which
                // includes every bill, are not clickable, so only payments open a receipt.
                items(state.history?.history.orEmpty()) { entry ->
                    Row(
                        Modifier.fillMaxWidth()
                            .clickable(enabled = entry.payId != null) { entry.payId?.let(viewModel::fetchReceipt) }
                            .padding(horizontal = 16.dp, vertical = 10.dp)
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(entry.payType ?: "", fontWeight = FontWeight.SemiBold, color = Color.Black)
                            // The date and remarks share one line, and a missing remark leaves
                            // only a trailing space.
                            Text("${DateUtils.formatDisplayDate(entry.payDate)} ${entry.remarks ?: ""}", fontSize = 12.sp, color = Color.Gray)
                        }
                        // The amount is shown as the server's text, or 0 when it is absent.
                        Text(entry.payTk ?: "0", fontWeight = FontWeight.Bold, color = BrandPrimary)
                    }
                    HorizontalDivider()
                }
            }
        }
        // Centred over everything while the receipt loads, with the list still visible underneath.
        if (state.isLoadingReceipt) CircularProgressIndicator(Modifier.align(Alignment.Center))
        // Visibility follows selectedReceipt, and the empty ReceiptDto fallback keeps the overlay
        // drawable while it animates out after the receipt is cleared.
        AnimatedVisibility(visible = state.selectedReceipt != null) {
            ReceiptPreviewOverlay(
                dto = state.selectedReceipt ?: ReceiptDto(),
                onPrint = viewModel::printReceipt,
                onDismiss = viewModel::resetReceipt
            )
        }
        // Last in the Box, so the printing animation covers the receipt preview.
        PrintingAnimationOverlay(visible = state.isPrinting)
    }
}
