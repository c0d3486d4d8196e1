package com.eldavex.isp.ui.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.eldavex.isp.ui.theme.BrandPrimary
import androidx.compose.runtime.State

/**
 * Content of the error card: shows the view model's error message and a
 * button that clears the error.
 */
internal class BillCollectionErrorCard(val viewModel: BillCollectionViewModel, val uiState: State<BillCollectionState>) {

    /**
     * Declared as a ColumnScope extension, so it can only be called from inside another Column's
     * content. The error text is read from uiState.value.errorMessage, and a null error shows as empty
     * text instead of failing. The icon has no content description, so screen readers skip it.
     * "Try Again" calls resetError and does nothing else here.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Icon(
                    imageVector = Icons.Default.Error,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = Color.Red
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = uiState.value.errorMessage ?: "",
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(20.dp))
                Button(
                    onClick = { viewModel.resetError() },
                    colors = ButtonDefaults.buttonColors(containerColor = BrandPrimary),
                    content = {
                        Text(text = "Try Again")
                    }
                )
            }
        )
    }
}
