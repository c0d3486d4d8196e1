/*
 * Draws the dashboard as one full-screen box whose base layer follows the shared dashboard state:
 * a centred spinner on first load, an error text with a retry button when loading failed with no
 * data, and otherwise the scrolling dashboard list. On top of that base, in drawing order, come
 * the receipt preview, the printing animation and a dimming layer while a receipt is being
 * fetched. Every branch reads the same state holder.
 */
package com.eldavex.isp.ui.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.eldavex.isp.ui.components.PrintingAnimationOverlay
import com.eldavex.isp.ui.components.ReceiptPreviewOverlay
import com.eldavex.isp.data.remote.dto.ReceiptDto
import com.eldavex.isp.ui.theme.BrandPrimary

@Composable
fun DashboardScreenContent(
    padding: PaddingValues,
    viewModel: MainViewModel,
    uiState: State<DashboardState>,
    visible: MutableState<Boolean>,
    onNavigateToProfile: () -> Unit,
    onNavigateToSetup: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToPayments: () -> Unit,
    onNavigateToCollection: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The spinner shows only while there is no data yet; if isLoading is true but earlier data
        // exists, the list stays on screen during the reload.
        if (uiState.value.isLoading && uiState.value.data == null) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = BrandPrimary
            )
        } else if (uiState.value.error != null && uiState.value.data == null) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = uiState.value.error!!,
                    color = MaterialTheme.colorScheme.error
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Retry re-runs loadDashboard on the view model.
                Button(
                    onClick = viewModel::loadDashboard,
                    colors = ButtonDefaults.buttonColors(containerColor = BrandPrimary)
                ) { DashboardRetryLabel() }
            }
        } else {
            // The list items and the navigation callbacks are handed to a separate builder; the
            // 85dp bottom padding leaves empty space after the last item.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 85.dp),
                content = DashboardScreenLazyListLambda(
                    viewModel, uiState, visible, onNavigateToCollection, onNavigateToPayments,
                    onNavigateToHistory, onNavigateToSetup, onNavigateToProfile
                )
            )
        }

        // The preview is shown whenever a receipt is selected and fades and collapses away when
        // the selection is cleared.
        AnimatedVisibility(
            visible = uiState.value.selectedReceipt != null,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            // The empty ReceiptDto fallback covers the exit animation, during which this content
            // stays composed after selectedReceipt has become null.
            ReceiptPreviewOverlay(
                dto = uiState.value.selectedReceipt ?: ReceiptDto(),
                onPrint = viewModel::printReceipt,
                onDismiss = viewModel::resetReceipt
            )
        }

        // Drawn after the preview, so the printing animation sits above it.
        PrintingAnimationOverlay(visible = uiState.value.isPrinting)

        // Drawn last, so this half-transparent black layer covers every other layer while a
        // receipt is being fetched.
        if (uiState.value.isFetchingReceipt) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = Color.White)
            }
        }
    }
}
