package com.eldavex.isp.ui.collection

/**
 * The payment detail's Cancel button: it clears the current selection.
 */
internal class PaymentDetailCancelAction(val viewModel: BillCollectionViewModel) : Function0<Unit> {

    /**
     * Implements Function0, so it can be passed as a () -> Unit callback.
     */
    override fun invoke() {
        viewModel.clearSelection()
    }
}
