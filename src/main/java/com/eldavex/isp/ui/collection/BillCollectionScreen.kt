/*
 * Draws the whole bill collection flow from one state object. It shows a search bar that hides
 * once a customer's due is loaded, a result list, the due card with an amount field, and overlays
 * for the receipt, printing and errors, all stacked in the outer Box. Every user action goes to
 * BillCollectionViewModel, and the screen only reads BillCollectionState back. Helpers such as
 * BillCollectionTopBar and BillCollectionSearchBar are constructed with the view model or
 * collected State and then called in place.
 */
package com.eldavex.isp.ui.collection

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.eldavex.isp.ui.components.PrintingAnimationOverlay
import com.eldavex.isp.ui.components.SearchResultItem
import com.eldavex.isp.ui.theme.BrandPrimary
import com.eldavex.isp.utils.DateUtils

/**
 * Search a customer, show their due, collect an amount, then preview and print the receipt.
 */
@Composable
fun BillCollectionScreen(viewModel: BillCollectionViewModel = hiltViewModel(), onNavigateBack: () -> Unit) {
    // The State object is kept as well as its value because several helpers below take it as an
    // argument.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    Box(Modifier.fillMaxSize().background(BrandPrimary)) {
        Column(Modifier.fillMaxSize()) {
            BillCollectionTopBar(onNavigateBack)()
            // Shown only while dueInfo is null, so picking a customer swaps the search for the
            // payment card, and the search returns whenever dueInfo is null again.
            AnimatedVisibility(visible = state.dueInfo == null) { BillCollectionSearchBar(viewModel, uiState)(this) }
            // Sits in the Column between the bar and the list, so it pushes the list down while
            // the due loads.
            if (state.isLoadingDue) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally), Color.White)
            LazyColumn {
                // Each row sends only the userId to the view model; the label is for display only.
                items(state.searchResults) { user -> SearchResultItem(user.label) { viewModel.selectUser(user.userId) } }
            }
            // The card exists only while dueInfo is set; any search results still in state stay
            // listed above it.
            state.dueInfo?.let { due ->
                Card(
                    Modifier.fillMaxWidth().padding(16.dp).verticalScroll(rememberScrollState()),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Falls back from name to userName, and to an empty title when the
                            // server sends neither.
                            Text(due.name ?: due.userName ?: "", Modifier.weight(1f), fontWeight = FontWeight.Bold, fontSize = 18.sp)
                            // The close icon and the Cancel button below both reach clearSelection
                            // through their own action classes.
                            IconButton(onClick = PaymentDetailCloseAction(viewModel)) { Icon(Icons.Default.Close, "Clear") }
                        }
                        DueRow("Username", due.userName)
                        // Shows the first non-null of the three phone fields, or N/A from DueRow
                        // when all are null.
                        DueRow("Phone", due.phone ?: due.mobile ?: due.userPhone)
                        DueRow("Package Price", due.price)
                        DueRow("Due", due.due)
                        // expiration is preferred over expireDate, and the chosen text is
                        // formatted by DateUtils for display.
                        DueRow("Expiry", DateUtils.formatDisplayDate(due.expiration ?: due.expireDate))
                        // The number keyboard only suggests digits; the field still holds text,
                        // and each edit goes to the view model as typed.
                        OutlinedTextField(
                            value = state.paymentAmount,
                            onValueChange = viewModel::onPaymentAmountChange,
                            label = { Text("Amount") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                        )
                        // Disabled while processing, so a second tap cannot submit the same
                        // payment again before the first finishes.
                        Button(
                            onClick = viewModel::collectPayment,
                            enabled = !state.isProcessing,
                            modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                        ) { Text(if (state.isProcessing) "Processing..." else "Collect Payment") }
                        TextButton(onClick = PaymentDetailCancelAction(viewModel), Modifier.fillMaxWidth()) { Text("Cancel") }
                    }
                }
            }
        }
        // Drawn after the Column, so the receipt preview covers the due card once the payment
        // succeeds.
        AnimatedVisibility(visible = state.isPaymentSuccess) { BillCollectionReceiptOverlay(viewModel, uiState)(this) }
        // Later Box children paint on top, so the printing animation covers the receipt preview.
        PrintingAnimationOverlay(visible = state.isPrinting)
        // Drawn last, so an error also shows over the receipt preview.
        state.errorMessage?.let {
            Card(
                Modifier.fillMaxWidth().padding(16.dp).align(Alignment.Center),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                // The error text and its controls come from BillCollectionErrorCard, built with
                // the same view model and State.
                with(BillCollectionErrorCard(viewModel, uiState)) { invoke() }
            }
        }
    }
}

/**
 * One label and value line of the due card; a null value shows as N/A, so a missing field still
 * keeps its row.
 */
@Composable
private fun DueRow(label: String, value: String?) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, Modifier.weight(1f), color = Color.Gray)
        Text(value ?: "N/A", color = Color.Black)
    }
}
