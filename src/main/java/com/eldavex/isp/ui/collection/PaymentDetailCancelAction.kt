package com.eldavex.isp.ui.collection

/**
 * Second callback of the payment detail view that clears the current selection.
 */
internal class PaymentDetailClearSelectionSecond(val viewModel: BillCollectionViewModel) : Function0<Unit> {

    /**
     * Implements Function0, so it can be passed as a () -> Unit callback.
     */
    override fun invoke() {
        viewModel.clearSelection()
    }
}
