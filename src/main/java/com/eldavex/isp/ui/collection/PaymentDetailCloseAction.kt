package com.eldavex.isp.ui.collection

/**
 * Callback of the payment detail view that clears the current selection.
 */
internal class PaymentDetailClearSelectionFirst(val viewModel: BillCollectionViewModel) : Function0<Unit> {

    /**
     * Implements Function0, so it can be passed directly wherever a () -> Unit is expected.
     */
    override fun invoke() {
        viewModel.clearSelection()
    }
}
