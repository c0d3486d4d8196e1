/*
 * Builds two screens backed by ProfileViewModel. ProfileScreen shows the logged-in user, the
 * company and the printer, and sends actions out through onNavigate, and through onLogout after
 * the view model's logout. ChangePasswordScreen keeps the three typed passwords and their
 * visibility flags in local remembered state and passes the values to changePassword on submit. It
 * also shows the view model's message. PasswordField is shared by the three inputs: it handles
 * masking and the keyboard type, and asks the caller to draw the trailing toggle with the icon
 * that matches the current visibility.
 */
package com.eldavex.isp.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.eldavex.isp.ui.navigation.Screen

/**
 * Settings: who is logged in, the company, the printer, and the way to printer setup, password
 * change and logout.
 */
@Composable
fun ProfileScreen(viewModel: ProfileViewModel = hiltViewModel(), onNavigate: (String) -> Unit, onLogout: () -> Unit) {
    // Delegated with by, so each read gets the latest state value.
    val state by viewModel.uiState.collectAsState()
    Column(
        Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The photo URL is given to AsyncImage as its model, clipped to a circle.
            AsyncImage(state.photoUser, "Photo", Modifier.size(64.dp).clip(CircleShape))
            Column(Modifier.padding(start = 12.dp)) {
                Text(state.employeeName, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("ID: ${state.employeeId}", color = Color.Gray)
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(state.companyLogo, "Company Logo", Modifier.size(48.dp))
            Column(Modifier.padding(start = 12.dp)) {
                Text(state.companyName, fontWeight = FontWeight.Bold)
                Text(state.companyPhone)
                Text(state.companyAddr)
            }
        }
        // Type and name are joined with a space; either may be blank.
        Text("Printer: ${state.printerType} ${state.printerName}")
        OutlinedButton(onClick = { onNavigate(Screen.PrinterSetup.route) }, Modifier.fillMaxWidth()) { Text("Printer Setup") }
        OutlinedButton(onClick = { onNavigate(Screen.ChangePassword.route) }, Modifier.fillMaxWidth()) { Text("Change Password") }
        // onLogout is handed to the view model, so navigation to login happens only if logout
        // calls it.
        Button(onClick = { viewModel.logout(onLogout) }, Modifier.fillMaxWidth()) { Text("Logout") }
    }
}

@Composable
fun ChangePasswordScreen(viewModel: ProfileViewModel = hiltViewModel(), onNavigateBack: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    // Typed values live only in this composable and reach the view model only on submit.
    val current = remember { mutableStateOf("") }
    val new = remember { mutableStateOf("") }
    val retype = remember { mutableStateOf("") }
    // Each field has its own flag, so showing one password leaves the others masked.
    val currentVisible = remember { mutableStateOf(false) }
    val newVisible = remember { mutableStateOf(false) }
    val retypeVisible = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().statusBarsPadding().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Change Password", Modifier.weight(1f), fontSize = 22.sp, fontWeight = FontWeight.Bold)
            TextButton(onClick = onNavigateBack) { Text("Back") }
        }
        // Each field passes its own flag to its own toggle; the icon argument is chosen inside
        // PasswordField.
        PasswordField("Current Password", current, currentVisible) { CurrentPasswordVisibilityToggle(currentVisible, it) }
        PasswordField("New Password", new, newVisible) { NewPasswordVisibilityToggle(newVisible, it) }
        PasswordField("Retype Password", retype, retypeVisible) { ConfirmPasswordVisibilityToggle(retypeVisible, it) }
        // A message from the view model shows here, whatever its outcome.
        state.message?.let { Text(it) }
        // The three values are read at click time and passed as typed; this composable does not
        // compare new and retype itself. The button is disabled while a request is loading.
        Button(
            onClick = { viewModel.changePassword(current.value, new.value, retype.value) },
            enabled = !state.isLoading,
            modifier = Modifier.fillMaxWidth()
        ) { ChangePasswordButtonContent(state.isLoading) }
    }
}

@Composable
private fun PasswordField(
    label: String,
    value: MutableState<String>,
    visible: MutableState<Boolean>,
    toggle: @Composable (ImageVector) -> Unit
) {
    // Text is written straight into the caller's MutableState. When visible is true the text is
    // plain and the icon is VisibilityOff; when false it is masked and the icon is Visibility.
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
        visualTransformation = if (visible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        trailingIcon = { toggle(if (visible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility) }
    )
}
