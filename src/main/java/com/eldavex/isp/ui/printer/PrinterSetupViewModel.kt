/*
 * Holds the printer setup screen's state. It loads the saved printer settings from AppPreferences
 * once at creation, then lets the UI edit type, brand, paper width, device, IP and port in memory.
 * Those edits are written back only on save, device selection or test print, and each of these
 * persists the current state before calling PrinterManager. Bluetooth discovery runs through a
 * BluetoothScanner that the view model owns, and its device list and scanning flag are exposed as
 * state flows.
 */
package com.eldavex.isp.ui.printer

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldavex.isp.data.local.AppPreferences
import com.eldavex.isp.utils.BluetoothScanner
import com.eldavex.isp.utils.PrinterManager
import com.eldavex.isp.utils.ScannedBluetoothDevice
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PrinterSetupViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val prefs: AppPreferences,
    private val printerManager: PrinterManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(PrinterSetupState())
    val uiState: StateFlow<PrinterSetupState> = _uiState.asStateFlow()

    /**
     * The scanner is created here rather than injected, so it lives exactly as long as this view
     * model and onCleared has to stop it.
     */
    private val bluetoothScanner = BluetoothScanner(context)

    /**
     * WhileSubscribed(5000) keeps the scanner flow collected for five seconds after the last
     * subscriber leaves, so a brief configuration change does not restart collection; until the
     * first emission, subscribers see an empty list.
     */
    val scannedDevices: StateFlow<List<ScannedBluetoothDevice>> = bluetoothScanner
        .devices
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val isScanning: StateFlow<Boolean> = bluetoothScanner
        .isScanning
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    init {
        loadPrinterSettings()
    }

    private fun loadPrinterSettings() {
        // Each first() suspends for one value from its preference flow, and the state is replaced
        // only once, after all six reads finish.
        viewModelScope.launch {
            // With nothing saved yet, each read gives AppPreferences' default.
            _uiState.value = _uiState.value.copy(
                selectedType = prefs.printerType.first(),
                selectedDeviceName = prefs.printerName.first(),
                selectedBrand = prefs.printerBrand.first(),
                selectedPaperWidth = prefs.paperWidth.first(),
                printerIp = prefs.printerIp.first(),
                printerPort = prefs.printerPort.first()
            )
        }
    }

    fun selectPrinterType(type: String) {
        _uiState.value = _uiState.value.copy(selectedType = type)
        // Any type other than exactly "Bluetooth" stops a running scan; switching back does not
        // restart it, so startScan must be called again.
        if (type != "Bluetooth") {
            bluetoothScanner.stopScan()
        }
    }

    fun selectBrand(brand: String) {
        _uiState.value = _uiState.value.copy(selectedBrand = brand)
    }

    fun selectPaperWidth(width: String) {
        _uiState.value = _uiState.value.copy(selectedPaperWidth = width)
    }

    fun startScan() {
        bluetoothScanner.startScan()
    }

    fun pairDevice(address: String) {
        bluetoothScanner.pairDevice(address)
    }

    fun selectDevice(name: String) {
        _uiState.value = _uiState.value.copy(selectedDeviceName = name)
        // Picking a device persists every current field at once with an empty callback, so the
        // choice is kept without pressing save.
        saveSettings {  }
    }

    fun onIpChange(ip: String) {
        _uiState.value = _uiState.value.copy(printerIp = ip)
    }

    fun onPortChange(port: String) {
        _uiState.value = _uiState.value.copy(printerPort = port)
    }

    /**
     * The fields are read from _uiState.value when the coroutine runs, and onSaveComplete is
     * called only after verifyConnection returns.
     */
    fun saveSettings(onSaveComplete: () -> Unit) {
        viewModelScope.launch {
            prefs.savePrinterSettings(
                _uiState.value.selectedType,
                _uiState.value.selectedDeviceName,
                _uiState.value.printerIp,
                _uiState.value.printerPort,
                _uiState.value.selectedBrand,
                _uiState.value.selectedPaperWidth
            )
            printerManager.verifyConnection()
            onSaveComplete()
        }
    }

    fun testPrint() {
        viewModelScope.launch {
            // Both messages are cleared before the attempt, so an earlier result never shows next
            // to the new one.
            _uiState.value = _uiState.value.copy(isTesting = true, error = null, successMessage = null)
            
            // Save the current settings before printing
            prefs.savePrinterSettings(
                _uiState.value.selectedType,
                _uiState.value.selectedDeviceName,
                _uiState.value.printerIp,
                _uiState.value.printerPort,
                _uiState.value.selectedBrand,
                _uiState.value.selectedPaperWidth
            )

            // A null result counts as success, and any non-null value is shown as the error;
            // isTesting returns to false in both branches.
            val error = printerManager.testPrint()
            if (error == null) {
                _uiState.value = _uiState.value.copy(
                    isTesting = false,
                    successMessage = "✓ Test print successful!"
                )
            } else {
                _uiState.value = _uiState.value.copy(
                    isTesting = false,
                    error = error
                )
            }
        }
    }

    fun clearStatus() {
        _uiState.value = _uiState.value.copy(error = null, successMessage = null)
    }

    /**
     * Stopping the scan here ends discovery when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        bluetoothScanner.stopScan()
    }
}
