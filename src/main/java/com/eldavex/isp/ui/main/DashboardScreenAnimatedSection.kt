/*
 * Shows the dashboard feature grid inside an AnimatedVisibility that follows a shared visibility
 * flag, passing the five navigation callbacks straight through to DashboardScreenFeaturesContent.
 */
package com.eldavex.isp.ui.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.DashboardScreenAnimatedSection(
    visible: MutableState<Boolean>,
    onNavigateToCollection: () -> Unit,
    onNavigateToPayments: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToSetup: () -> Unit,
    onNavigateToProfile: () -> Unit
) {
    // Reading visible.value here makes the section recompose when the flag flips; on entry the
    // content slides up from 50 pixels below over 500 ms while fading in.
    AnimatedVisibility(
        visible = visible.value,
        enter = slideInVertically(animationSpec = tween(durationMillis = 500), initialOffsetY = { 50 }) + fadeIn()
    ) {
        DashboardScreenFeaturesContent(onNavigateToCollection, onNavigateToPayments, onNavigateToHistory, onNavigateToSetup, onNavigateToProfile)
    }
}
