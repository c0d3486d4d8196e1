package com.eldavex.isp.ui.collection

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.eldavex.isp.data.remote.dto.ReceiptDto
import com.eldavex.isp.ui.components.ReceiptPreviewOverlay

/**
 * The overlay shown after a successful payment. Wraps the shared
 * receipt-preview component with print and dismiss actions.
 */
internal class BillCollectionReceiptOverlay(val viewModel: BillCollectionViewModel, val uiState: State<BillCollectionState>) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The overlay holds no state of its own. Print and dismiss only forward to the view model,
        // and dismiss resets the payment-success state.
        ReceiptPreviewOverlay(
            dto = uiState.value.receipt ?: ReceiptDto(),
            onPrint = { viewModel.printReceipt() },
            onDismiss = { viewModel.resetPaymentSuccess() }
        )
    }
}
