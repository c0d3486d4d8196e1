package com.eldavex.isp.ui.collection

/**
 * The payment detail's close icon: it clears the current selection.
 */
internal class PaymentDetailCloseAction(val viewModel: BillCollectionViewModel) : Function0<Unit> {

    /**
     * Implements Function0, so it can be passed directly wherever a () -> Unit is expected.
     */
    override fun invoke() {
        viewModel.clearSelection()
    }
}
