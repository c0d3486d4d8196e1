/*
 * Draws the collection report: a header with the two date filters, a dismissible error bar, a
 * spinner, the list of collected payments and a receipt overlay. State comes from
 * CollectionHistoryViewModel. The filter, list items and overlay are built by helper classes that
 * take the view model and the collected State and are called in place. DatePickerField converts
 * between the text date the state keeps and the picker's milliseconds, using UTC on both sides so
 * the chosen day does not shift.
 */
package com.eldavex.isp.ui.history

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.eldavex.isp.data.remote.dto.CollectionItemDto
import com.eldavex.isp.ui.theme.BrandPrimary
import com.eldavex.isp.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Payments: the employee's collections between two dates, with their total and a reprint action.
 */
@Composable
fun CollectionHistoryScreen(viewModel: CollectionHistoryViewModel = hiltViewModel()) {
    // The State wrapper is kept because the filter content and the receipt overlay take it as an
    // argument.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    Box(Modifier.fillMaxSize().background(Color(0xFFF8F9FA))) {
        Column(Modifier.fillMaxSize()) {
            Column(Modifier.background(BrandPrimary).statusBarsPadding()) {
                Text("Collection Report", Modifier.padding(16.dp), Color.White, 20.sp, fontWeight = FontWeight.Bold)
                CollectionHistoryFilterContent(viewModel, uiState)()
            }
            // The error bar stays until Dismiss is tapped, and that tap goes to the view model
            // through ResetErrorAction.
            state.error?.let { error ->
                Row(Modifier.fillMaxWidth().background(Color(0xFFFFEBEE)).padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(error, Modifier.weight(1f), color = Color.Red)
                    TextButton(onClick = ResetErrorAction(viewModel)) { Text("Dismiss") }
                }
            }
            // The spinner sits above the list rather than replacing it.
            if (state.isLoading) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).padding(16.dp))
            // The list is read once, so the count, content type and item content all use the same
            // list.
            val items = state.collections
            LazyColumn(Modifier.fillMaxSize()) {
                // No key is passed, so rows are tracked by position.
                items(
                    count = items.size,
                    contentType = CollectionHistoryItemContentTypeWrapper(CollectionHistoryItemKeyDefault, items),
                    // Called, not handed on: the Compose compiler leaves a class that implements a
                    // composable function type callable only directly.
                    itemContent = { index -> CollectionHistoryItemsContent(items, viewModel)(this, index) }
                )
            }
        }
        // Centred over the list while a reprint is in progress.
        if (state.isPrinting) CircularProgressIndicator(Modifier.align(Alignment.Center))
        // Drawn after the spinner, so the receipt overlay covers it whenever selectedReceipt is
        // set.
        AnimatedVisibility(visible = state.selectedReceipt != null) { CollectionHistoryReceiptOverlay(viewModel, uiState)(this) }
    }
}

/**
 * One payment row showing the username, display date and pay type, the amount as text (0 when
 * missing) and a print button; the divider belongs to the row.
 */
@Composable
fun CollectionHistoryItem(data: CollectionItemDto, onPrintClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(start = 16.dp, top = 6.dp, bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(data.username ?: "", fontWeight = FontWeight.SemiBold, color = Color.Black)
            Text("${DateUtils.formatDisplayDate(data.payDate)} · ${data.payType ?: ""}", fontSize = 12.sp, color = Color.Gray)
        }
        Text(data.payTk ?: "0", fontWeight = FontWeight.Bold, color = BrandPrimary)
        // Only the icon takes the tap; the rest of the row is not clickable.
        IconButton(onClick = onPrintClick) { Icon(Icons.Default.Print, "Print receipt", tint = BrandPrimary) }
    }
    HorizontalDivider()
}

/**
 * The total bar reads uiState.value itself, so it updates whenever the state changes. The count is
 * the number of rows received, and totalAmount is shown exactly as the server sent it.
 */
@Composable
fun CollectionHistoryCardContent(uiState: State<CollectionHistoryState>) {
    Row(Modifier.fillMaxWidth().padding(12.dp)) {
        Text("Total (${uiState.value.collections.size})", Modifier.weight(1f), color = Color.White)
        Text(uiState.value.totalAmount, color = Color.White, fontWeight = FontWeight.Bold)
    }
}

/**
 * Shows a yyyy-MM-dd date; tapping it opens a date picker whose choice comes back in that form.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerField(label: String, date: String, onDateSelected: (String) -> Unit, modifier: Modifier) {
    // Each field remembers its own open flag, so the two date fields open their dialogs
    // independently.
    var open by remember { mutableStateOf(false) }
    // The picker reports the chosen day as midnight UTC, and parsing and formatting in UTC keep
    // that day unchanged. For example, day D becomes D at 00:00 UTC and formats back to D, whereas
    // a zone west of UTC would turn it into the day before.
    val format = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") } }
    // clickable comes before padding, so the whole tile, padding included, is the tap target.
    Column(modifier.background(Color.White.copy(alpha = 0.15f)).clickable { open = true }.padding(8.dp)) {
        Text(label, color = Color.White, fontSize = 11.sp)
        Text(date, color = Color.White, fontWeight = FontWeight.Bold)
    }
    if (open) {
        // Created each time the dialog opens, so it starts from the current date text; text that
        // fails to parse leaves no day preselected instead of throwing.
        val pickerState = rememberDatePickerState(
            initialSelectedDateMillis = runCatching { format.parse(date)?.time }.getOrNull()
        )
        // OK with no day picked only closes the dialog, and neither dismissing nor Cancel calls
        // onDateSelected.
        DatePickerDialog(
            onDismissRequest = { open = false },
            confirmButton = {
                TextButton(onClick = {
                    open = false
                    pickerState.selectedDateMillis?.let { onDateSelected(format.format(it)) }
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { open = false }) { Text("Cancel") } }
        ) { DatePicker(pickerState) }
    }
}
