/*
 * Wraps the view model's error reset as a plain no-argument callback function.
 */
package com.eldavex.isp.ui.history

internal class ResetErrorAction(private val viewModel: CollectionHistoryViewModel) : () -> Unit {
    override fun invoke() = viewModel.resetError()
}
