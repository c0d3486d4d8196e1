/*
 * Wraps viewModel.loadDashboard as a no-argument callback for the header's refresh action.
 */
package com.eldavex.isp.ui.main

internal class DashboardScreenLoadDashboard(private val viewModel: MainViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.loadDashboard()
    }
}
