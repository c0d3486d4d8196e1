/*
 * Keeps the main screen's state in one StateFlow that several coroutines update: the dashboard
 * load, the saved employee details, the printer status, receipt fetching and printing. Every
 * writer copies the current state and changes just its own fields, so the other fields keep their
 * values. The constructor starts the dashboard load, reads the preferences, watches the printer
 * and checks the connection. fetchReceipt fills selectedReceipt, which printReceipt needs, and
 * resetReceipt and resetError clear fields once the UI has used them.
 */
package com.eldavex.isp.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.eldavex.isp.data.local.AppPreferences
import com.eldavex.isp.domain.model.Resource
import com.eldavex.isp.domain.repository.ISPRepository
import com.eldavex.isp.utils.PrinterManager

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val repository: ISPRepository,
    private val prefs: AppPreferences,
    private val printerManager: PrinterManager
) : ViewModel() {

    /**
     * The only writable copy of the state; the UI gets the read-only uiState below.
     */
    private val _uiState = MutableStateFlow(DashboardState())
    val uiState: StateFlow<DashboardState> = _uiState.asStateFlow()

    init {
        loadDashboard()
        // ── Load employee name, logo & photo from preferences on startup ──
        viewModelScope.launch {
            // Read before copying: a state taken before these reads suspend would overwrite what
            // the dashboard load sets meanwhile.
            val employeeName = prefs.getEmployeeName()
            // firstOrNull takes the first value the flow emits and then stops collecting, so this
            // coroutine ends after the reads; an empty flow gives null.
            val companyLogo = prefs.companyLogo.firstOrNull()
            val photoUser = prefs.photoUser.firstOrNull()
            _uiState.value = _uiState.value.copy(
                employeeName = employeeName,
                companyLogo = companyLogo,
                photoUser = photoUser
            )
        }

        // ── Monitor Printer Connection Status ──
        viewModelScope.launch {
            // This collection keeps going as long as the flow emits and stops only when
            // viewModelScope is cancelled.
            printerManager.connectionStatus.collect { status ->
                _uiState.value = _uiState.value.copy(printerStatus = status)
            }
        }

        // ── Initial Connection Check ──
        viewModelScope.launch {
            printerManager.verifyConnection()
        }
    }

    /**
     * Each call starts a new collection without cancelling earlier ones, so two loads can run at
     * once and their updates can arrive in any order.
     */
    fun loadDashboard() {
        viewModelScope.launch {
            repository.getDashboard().collect { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        // Clearing error here hides an earlier error while a reload is running.
                        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
                    }
                    is Resource.Success -> {
                        val data = resource.data
                        // A Success with null data or any status other than 200 falls to the else
                        // branch; for example, a status of 500 gives "(Status: 500)". The last
                        // good data is kept.
                        if (data?.status == 200) {
                            _uiState.value = _uiState.value.copy(
                                isLoading = false,
                                data = data
                            )
                        } else {
                            _uiState.value = _uiState.value.copy(
                                isLoading = false,
                                error = "Failed to load dashboard data (Status: ${data?.status})"
                            )
                        }
                    }
                    is Resource.Error -> {
                        // A null message falls back to the default text.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = resource.message ?: "Failed to connect to server"
                        )
                    }
                }
            }
        }
    }

    fun fetchReceipt(payId: String) {
        viewModelScope.launch {
            repository.getReceipt(payId).collect { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        // The receipt and dashboard paths share the error field, so this also
                        // clears a dashboard error.
                        _uiState.value = _uiState.value.copy(isFetchingReceipt = true, error = null)
                    }
                    is Resource.Success -> {
                        _uiState.value = _uiState.value.copy(
                            isFetchingReceipt = false,
                            selectedReceipt = resource.data
                        )
                    }
                    is Resource.Error -> {
                        // If the message is null, the error is set to null and nothing is shown.
                        _uiState.value = _uiState.value.copy(
                            isFetchingReceipt = false,
                            error = resource.message
                        )
                    }
                }
            }
        }
    }

    /**
     * With no selected receipt, printReceipt returns without doing anything until another fetch
     * succeeds.
     */
    fun resetReceipt() {
        _uiState.value = _uiState.value.copy(selectedReceipt = null)
    }

    fun printReceipt() {
        // Nothing is launched and isPrinting stays unchanged when no receipt is selected.
        val receipt = _uiState.value.selectedReceipt ?: return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isPrinting = true)
            // A null result means the print succeeded; any other value is text shown as the error.
            val errorMsg = printerManager.printApiReceipt(receipt)
            if (errorMsg != null) {
                _uiState.value = _uiState.value.copy(isPrinting = false, error = errorMsg)
            } else {
                // Hold the printing state for two seconds before clearing it
                delay(2000)
                _uiState.value = _uiState.value.copy(isPrinting = false)
            }
        }
    }

    /**
     * The dashboard, receipt and print paths all write this field, so this clears whichever error
     * was set last.
     */
    fun resetError() {
        _uiState.value = _uiState.value.copy(error = null)
    }
}
