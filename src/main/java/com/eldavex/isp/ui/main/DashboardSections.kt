/*
 * Builds the dashboard's lazy-list content and the composables it is made of.
 * dashboardScreenListContent adds five items to a LazyListScope in a fixed order: header, animated
 * section, figures card, "Recent Transactions" heading and transaction rows. The items receive the
 * shared DashboardState as a State handle and read its value inside themselves, so they recompose
 * when the view model publishes new data. FeaturesGrid lays out five navigation tiles three per
 * row. Tapping a transaction passes its payId to MainViewModel.fetchReceipt.
 */
package com.eldavex.isp.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.eldavex.isp.ui.theme.BrandPrimary
import com.eldavex.isp.utils.DateUtils
import com.eldavex.isp.utils.PrinterStatus

/**
 * The dashboard list: header, feature grid, figures, and the last transactions.
 */
fun dashboardScreenListContent(
    viewModel: MainViewModel,
    uiState: State<DashboardState>,
    visible: MutableState<Boolean>,
    onNavigateToCollection: () -> Unit,
    onNavigateToPayments: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToSetup: () -> Unit,
    onNavigateToProfile: () -> Unit,
    lazyListScope: LazyListScope
) = with(lazyListScope) {
    item { DashboardScreenHeaderItem(viewModel, uiState) }
    // The same history callback reaches both the actions row and the history section.
    item {
        // The MutableState itself is passed rather than its value, so the flag is read inside this
        // item when it changes.
        DashboardScreenAnimatedSection(
            visible, onNavigateToCollection, onNavigateToPayments, onNavigateToHistory,
            onNavigateToSetup, onNavigateToProfile
        )
    }
    // Each of these items gets the State handle rather than its value, so the read happens inside
    // the item.
    item { StatusComposable(uiState) }
    item { HistoryComposable(onNavigateToHistory) }
    item { FooterComposable(uiState, viewModel) }
}

/**
 * The brand band's content: the employee, the total balance, the printer and a refresh action.
 */
@Composable
fun DashboardHeaderbKashStyle(
    employeeName: String,
    companyLogo: String?,
    photoUser: String?,
    totalBalance: String,
    printerStatus: PrinterStatus,
    onRefresh: () -> Unit
) {
    // statusBarsPadding keeps the header's content below the status bar.
    Column(Modifier.fillMaxWidth().statusBarsPadding().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // An image set to null or empty falls back to companyLogo; for example photoUser ""
            // shows the logo. With a null description, accessibility services skip the image.
            AsyncImage(
                model = photoUser?.takeIf { it.isNotEmpty() } ?: companyLogo,
                contentDescription = null,
                modifier = Modifier.size(44.dp).clip(CircleShape).background(Color.White)
            )
            // weight(1f) takes the width left over, which keeps the refresh button at the row's
            // end.
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Text(employeeName, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                // Shows printerStatus.name as it stands, with no mapping to friendlier text.
                Text("Printer: ${printerStatus.name}", color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
            }
            // The button only calls onRefresh; what is reloaded is up to the caller.
            IconButton(onClick = onRefresh) { DashboardRefreshIcon() }
        }
        Card(
            Modifier.fillMaxWidth().padding(top = 12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(Modifier.padding(16.dp)) {
                Text("Total Balance", color = Color.Gray, fontSize = 12.sp)
                // totalBalance arrives already formatted and is shown as given.
                Text(totalBalance, color = BrandPrimary, fontWeight = FontWeight.Black, fontSize = 22.sp)
            }
        }
    }
}

@Composable
fun FeaturesGrid(
    onNavigateToCollection: () -> Unit,
    onNavigateToPayments: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToSetup: () -> Unit,
    onNavigateToProfile: () -> Unit
) {
    // Each entry is a title, an icon and the callback run when its tile is tapped; list order is
    // tile order.
    val features = listOf(
        Triple("Collect Bill", Icons.Default.Payment, onNavigateToCollection),
        Triple("Payments", Icons.Default.Receipt, onNavigateToPayments),
        Triple("Ledger", Icons.Default.History, onNavigateToHistory),
        Triple("Printer Setup", Icons.Default.Print, onNavigateToSetup),
        Triple("Profile", Icons.Default.Person, onNavigateToProfile)
    )
    Column(Modifier.padding(horizontal = 12.dp, vertical = 16.dp)) {
        // chunked(3) splits the five entries into rows of 3 and 2.
        features.chunked(3).forEach { row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                // Every tile gets weight(1f), so tiles in a row share its width equally.
                row.forEach { (title, icon, onClick) -> FeatureItem(title, icon, onClick, Modifier.weight(1f)) }
                // Pads a short row with empty weighted spacers: the second row has 2 tiles, so
                // repeat(1) adds one spacer and each tile keeps a third of the width instead of
                // half.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
private fun FeatureItem(title: String, icon: ImageVector, onClick: () -> Unit, modifier: Modifier) {
    // Order matters: clip comes before clickable so the ripple keeps the rounded corners, and
    // padding comes after it so the padded area is tappable too.
    Column(
        modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Positional arguments: the icon, no content description, a 32 dp size and the brand
        // colour as tint.
        Icon(icon, null, Modifier.size(32.dp), BrandPrimary)
        Text(title, fontSize = 12.sp, color = Color.Black)
    }
}

@Composable
internal fun LazyItemScope.StatusComposable(uiState: State<DashboardState>) {
    // Data is null until the dashboard loads; each figure then shows "0.00".
    val data = uiState.value.data
    Card(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            StatusRow("Today's Received", data?.todayReceived ?: "0.00")
            StatusRow("This Month's Received", data?.monthlyReceived ?: "0.00")
            StatusRow("Monthly Discount", data?.monthlyDiscount ?: "0.00")
            // The printer row reads printerStatus from the state, so it shows even when data is
            // null.
            StatusRow("Printer", uiState.value.printerStatus.name)
        }
    }
}

@Composable
private fun StatusRow(label: String, value: String) {
    // SpaceBetween puts the label at the left edge and the value at the right.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = Color.Gray)
        Text(value, fontWeight = FontWeight.Bold, color = Color.Black)
    }
}

@Composable
internal fun LazyItemScope.HistoryComposable(onNavigateToHistory: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp, top = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted title pushes "View All" to the row's end.
        Text("Recent Transactions", Modifier.weight(1f), fontWeight = FontWeight.Bold, color = Color.Black)
        TextButton(onClick = onNavigateToHistory) { Text("View All") }
    }
}

/**
 * The last transactions; tapping one opens its receipt.
 */
@Composable
internal fun LazyItemScope.FooterComposable(uiState: State<DashboardState>, viewModel: MainViewModel) {
    // Null data or a null list both become an empty list, which shows the placeholder text below.
    val transactions = uiState.value.data?.lastTransaction.orEmpty()
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // Only the placeholder is drawn for an empty list, since the loop below then adds nothing.
        if (transactions.isEmpty()) Text("No transactions yet", color = Color.Gray)
        // Rows whose payId is null are disabled: no ripple and no receipt request.
        transactions.forEach { tx ->
            Row(
                Modifier.fillMaxWidth()
                    .clickable(enabled = tx.payId != null) { tx.payId?.let(viewModel::fetchReceipt) }
                    .padding(vertical = 10.dp)
            ) {
                Column(Modifier.weight(1f)) {
                    Text(tx.username ?: "", fontWeight = FontWeight.SemiBold, color = Color.Black)
                    // A null payType leaves nothing after the separator; the date text is whatever
                    // DateUtils.formatDisplayDate returns.
                    Text("${DateUtils.formatDisplayDate(tx.payDate)} · ${tx.payType ?: ""}", fontSize = 12.sp, color = Color.Gray)
                }
                // A missing amount shows as "0".
                Text(tx.payTk ?: "0", fontWeight = FontWeight.Bold, color = BrandPrimary)
            }
            // A divider follows every row, the last one included.
            HorizontalDivider()
        }
    }
}
