/*
 * Compose screen for entering the server URL. It renders ServerSetupViewModel's uiState and
 * forwards each text edit and the Connect tap to the view model. It shows any error the view model
 * sets, and calls onConnected once isSuccess turns true.
 */
package com.eldavex.isp.ui.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun ServerSetupScreen(viewModel: ServerSetupViewModel = hiltViewModel(), onConnected: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    // The effect is keyed on isSuccess, so it restarts only when the flag changes. onConnected
    // fires when the flag becomes true, not on every recomposition.
    LaunchedEffect(state.isSuccess) { if (state.isSuccess) onConnected() }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Server Setup", fontSize = 24.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(
            value = state.serverUrl,
            onValueChange = viewModel::onUrlChange,
            label = { Text("Server URL") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // The error line is present only while error is non-null. It sits between the field and
        // the button.
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(
            onClick = viewModel::connectServer,
            enabled = !state.isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            // While loading, the spinner takes the place of the label, so the button keeps its
            // size.
            if (state.isLoading) CircularProgressIndicator(Modifier.size(18.dp), Color.White, 2.dp)
            else Text("Connect")
        }
    }
}
