/*
 * Forwards the five navigation callbacks, in the same order, to FeaturesGrid.
 */
package com.eldavex.isp.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

@Composable
internal fun AnimatedVisibilityScope.DashboardScreenFeaturesContent(
    onNavigateToCollection: () -> Unit,
    onNavigateToPayments: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToSetup: () -> Unit,
    onNavigateToProfile: () -> Unit
) {
    // Because of the AnimatedVisibilityScope receiver, this can only be called from
    // AnimatedVisibility content, as DashboardScreenAnimatedSection does.
    FeaturesGrid(onNavigateToCollection, onNavigateToPayments, onNavigateToHistory, onNavigateToSetup, onNavigateToProfile)
}
