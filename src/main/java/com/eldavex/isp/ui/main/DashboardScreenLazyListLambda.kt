/*
 * Holds the dashboard's state and callbacks in a callable object that fills a LazyListScope
 * through dashboardScreenListContent.
 */
package com.eldavex.isp.ui.main

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Since it implements Function1<LazyListScope, Unit>, it can be passed where a LazyListScope.() ->
 * Unit content lambda is expected.
 */
class DashboardScreenLazyListLambda(
    val viewModel: MainViewModel,
    val uiState: State<DashboardState>,
    val visible: MutableState<Boolean>,
    val onNavigateToCollection: () -> Unit,
    val onNavigateToPayments: () -> Unit,
    val onNavigateToHistory: () -> Unit,
    val onNavigateToSetup: () -> Unit,
    val onNavigateToProfile: () -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // The scope goes in as the last argument, after all stored fields.
        dashboardScreenListContent(viewModel, uiState, visible, onNavigateToCollection, onNavigateToPayments, onNavigateToHistory, onNavigateToSetup, onNavigateToProfile, lazyListScope)
    }
}
