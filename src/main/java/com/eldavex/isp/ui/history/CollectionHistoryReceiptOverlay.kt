/*
 * Shows the receipt preview overlay for the receipt currently selected in the shared state, and
 * passes its print and dismiss actions to the view model.
 */
package com.eldavex.isp.ui.history

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.eldavex.isp.data.remote.dto.ReceiptDto
import com.eldavex.isp.ui.components.ReceiptPreviewOverlay

internal class CollectionHistoryReceiptOverlay(
    private val viewModel: CollectionHistoryViewModel,
    private val uiState: State<CollectionHistoryState>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        val selectedReceipt = uiState.value.selectedReceipt
        ReceiptPreviewOverlay(
            dto = selectedReceipt ?: ReceiptDto(),
            onPrint = { viewModel.printCurrentReceipt() },
            onDismiss = { viewModel.resetReceipt() }
        )
    }
}
