/*
 * Renders the printer setup form. It reads three flows from PrinterSetupViewModel (form state,
 * scanned devices and the scanning flag) and sends every choice back through its methods, so
 * nothing is stored in this composable. The Bluetooth and network sections show only when their
 * printer type is selected. A scan starts only after every requested permission is granted. Save
 * passes onNavigateBack to saveSettings, so leaving the screen depends on the view model calling
 * it.
 */
package com.eldavex.isp.ui.printer

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.eldavex.isp.utils.Constants
import com.eldavex.isp.utils.PairState

/**
 * The order here is the order of the radio rows.
 */
private val printerTypes = listOf(
    Constants.PRINTER_NONE, Constants.PRINTER_BLUETOOTH, Constants.PRINTER_SUNMI, Constants.PRINTER_NETWORK
)
/**
 * The order here is the order of the brand rows; a choice is matched to state by equality with
 * these constants.
 */
private val brands = listOf(
    Constants.BRAND_GENERIC, Constants.BRAND_XPRINTER, Constants.BRAND_GPRINTER, Constants.BRAND_STAR,
    Constants.BRAND_SUNMI, Constants.BRAND_EPSON, Constants.BRAND_POSIFLEX
)

@Composable
fun PrinterSetupScreen(viewModel: PrinterSetupViewModel = hiltViewModel(), onNavigateBack: () -> Unit) {
    // Three separate collections, so a change in any one of them recomposes the screen.
    val state by viewModel.uiState.collectAsState()
    val devices by viewModel.scannedDevices.collectAsState()
    val isScanning by viewModel.isScanning.collectAsState()
    // Scanning needs the runtime permissions that this Android version asks for.
    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // From API 31 scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older versions ask for
        // fine location instead.
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    // The scan starts only if every permission in the result was granted; a single denial means no
    // scan and no message.
    val scanLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.all { it }) viewModel.startScan()
    }
    // Scrollable because the type, brand and device lists together can be taller than the screen.
    Column(Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Printer Setup", Modifier.weight(1f), fontSize = 22.sp, fontWeight = FontWeight.Bold)
            TextButton(onClick = onNavigateBack) { Text("Back") }
        }
        Section("Printer Type")
        // The clicked constant is passed back as is, and its row is marked once the state echoes
        // it.
        printerTypes.forEach { Choice(it, state.selectedType == it) { viewModel.selectPrinterType(it) } }
        Section("Brand")
        brands.forEach { Choice(it, state.selectedBrand == it) { viewModel.selectBrand(it) } }
        Section("Paper Width")
        listOf(Constants.PAPER_58MM, Constants.PAPER_80MM).forEach {
            // The label adds " mm" to the stored value; the value itself is saved without it.
            Choice("$it mm", state.selectedPaperWidth == it) { viewModel.selectPaperWidth(it) }
        }
        if (state.selectedType == Constants.PRINTER_BLUETOOTH) {
            // An empty device name shows as "none".
            Section("Bluetooth Printer: ${state.selectedDeviceName.ifEmpty { "none" }}")
            // Every tap goes through the permission request; scanning begins only in its result
            // callback.
            OutlinedButton(onClick = { scanLauncher.launch(permissions) }) { Text(if (isScanning) "Scanning..." else "Scan") }
            devices.forEach { device ->
                Row(Modifier.fillMaxWidth().clickable { viewModel.selectDevice(device.name) }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(device.name, color = Color.Black)
                        Text(device.address, fontSize = 12.sp, color = Color.Gray)
                    }
                    // The pairing state picks the trailing element: a Pair button, or text for
                    // pairing and paired devices.
                    when (device.pairState) {
                        PairState.AVAILABLE -> TextButton(onClick = { viewModel.pairDevice(device.address) }) { Text("Pair") }
                        PairState.PAIRING -> Text("Pairing...")
                        PairState.PAIRED -> Text("Paired")
                    }
                }
            }
        }
        if (state.selectedType == Constants.PRINTER_NETWORK) {
            Section("Network Printer")
            // IP and port are kept as raw text; the view model receives the strings as typed.
            OutlinedTextField(state.printerIp, viewModel::onIpChange, Modifier.fillMaxWidth(), label = { Text("IP Address") }, singleLine = true)
            OutlinedTextField(state.printerPort, viewModel::onPortChange, Modifier.fillMaxWidth(), label = { Text("Port") }, singleLine = true)
        }
        // Error and success messages are separate fields, so both can show at once.
        state.error?.let { Text(it, Modifier.padding(top = 12.dp), color = MaterialTheme.colorScheme.error) }
        state.successMessage?.let { Text(it, Modifier.padding(top = 12.dp), color = Color(0xFF2E7D32)) }
        Row(Modifier.padding(top = 16.dp)) {
            // Disabled while a test is printing, so taps during a test do not start another one.
            OutlinedButton(onClick = viewModel::testPrint, enabled = !state.isTesting, modifier = Modifier.weight(1f)) {
                Text(if (state.isTesting) "Printing..." else "Test Print")
            }
            Button(onClick = { viewModel.saveSettings(onNavigateBack) }, modifier = Modifier.weight(1f).padding(start = 8.dp)) { Text("Save") }
        }
    }
}

@Composable
private fun Section(title: String) {
    Text(title, Modifier.padding(top = 16.dp, bottom = 4.dp), fontWeight = FontWeight.Bold)
}

@Composable
private fun Choice(label: String, selected: Boolean, onClick: () -> Unit) {
    // Both the row and the radio call onClick, so tapping the label selects too.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onClick)
        Text(label)
    }
}
