/*
 * Builds the filter panel of the collection history screen as a composable function object: a row
 * of two equal-width date pickers above a translucent card holding the history card content. Both
 * pickers read their dates from the shared state and report changes to the view model, which
 * receives the whole date pair on every change. The same state object is also handed to the card
 * content.
 */
package com.eldavex.isp.ui.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class CollectionHistoryFilterContent(
    private val viewModel: CollectionHistoryViewModel,
    private val uiState: State<CollectionHistoryState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(top = 4.dp, bottom = 12.dp, start = 12.dp, end = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                DatePickerField(
                    label = "From Date",
                    date = uiState.value.fromDate,
                    onDateSelected = { viewModel.onDateChange(it, uiState.value.toDate) },
                    modifier = Modifier.weight(1f)
                )
                DatePickerField(
                    label = "To Date",
                    date = uiState.value.toDate,
                    onDateSelected = { viewModel.onDateChange(uiState.value.fromDate, it) },
                    modifier = Modifier.weight(1f)
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White.copy(alpha = 0.15f)
                ),
                content = { CollectionHistoryCardContent(uiState) }
            )
        }
    }
}
