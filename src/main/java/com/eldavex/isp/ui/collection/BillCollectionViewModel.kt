/*
 * Drives a bill collection screen: a debounced customer search, loading the chosen customer's
 * dues, recording a cash payment and printing its receipt. Every action writes a new copy of one
 * BillCollectionState into a StateFlow that the screen observes. Each repository Flow is
 * collected, and its Loading, Success and Error results are mapped to flags and messages. The
 * steps depend on each other in order: a search fills searchResults, selectUser sets
 * selectedUserId and dueInfo, and collectPayment needs that id plus an amount and stores
 * successPayId. printReceipt and the receipt fetch both need successPayId, and resetPaymentSuccess
 * returns the screen to having no selection.
 */
package com.eldavex.isp.ui.collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.eldavex.isp.data.local.AppPreferences
import com.eldavex.isp.domain.model.Resource
import com.eldavex.isp.domain.repository.ISPRepository
import com.eldavex.isp.utils.PrinterManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class BillCollectionViewModel @Inject constructor(
    private val repository: ISPRepository,
    internal val printerManager: PrinterManager,
    private val prefs: AppPreferences
) : ViewModel() {

    /**
     * This is the single source of UI state, and every method replaces it with a copy. Fields not
     * named in a copy keep their last value, so an errorMessage stays until resetError or the next
     * Loading result clears it.
     */
    private val _uiState = MutableStateFlow(BillCollectionState())
    val uiState: StateFlow<BillCollectionState> = _uiState.asStateFlow()

    /**
     * Holds the debounce coroutine, and once performSearch runs it holds the collecting coroutine
     * instead. Each new keystroke cancels whichever one is current.
     */
    private var searchJob: Job? = null
    /**
     * Only the latest due load is kept here. A new pick or a query shorter than two characters
     * cancels it.
     */
    private var dueJob: Job? = null

    fun onSearchQueryChange(query: String) {
        _uiState.value = _uiState.value.copy(searchQuery = query)
        searchJob?.cancel()
        // Example: typing "a" clears the results and any due load. Typing "ab" starts a search 500
        // ms later, unless another keystroke arrives first and cancels it.
        if (query.length >= 2) {
            // performSearch keeps its coroutine in searchJob, so cancelling searchJob stops a search
            // still in its 500 ms wait or already collecting.
            searchJob = viewModelScope.launch {
                delay(500) // debounce
                performSearch(query)
            }
        } else {
            // Short queries also drop a pending due load, so an old dueInfo cannot arrive after
            // the screen was cleared.
            dueJob?.cancel()
            _uiState.value = _uiState.value.copy(
                isSearching = false, isLoadingDue = false, searchResults = emptyList(), dueInfo = null
            )
        }
    }

    /**
     * Only the debounced coroutine calls this. Results overwrite searchResults, and a Success with
     * a null payload becomes an empty list.
     */
    private fun performSearch(query: String) {
        searchJob = viewModelScope.launch {
            repository.searchUser(query).collect { result ->
                when (result) {
                    is Resource.Loading -> _uiState.value = _uiState.value.copy(isSearching = true, errorMessage = null)
                    is Resource.Success -> _uiState.value = _uiState.value.copy(
                        isSearching = false,
                        searchResults = result.data ?: emptyList()
                    )
                    is Resource.Error -> _uiState.value = _uiState.value.copy(
                        isSearching = false,
                        errorMessage = result.message
                    )
                }
            }
        }
    }

    fun selectUser(userId: String) {
        // A due load still running for an earlier pick is dropped, so its answer can't reselect it.
        dueJob?.cancel()
        dueJob = viewModelScope.launch {
            // Clearing the query and the list first hides the search results while the dues load.
            _uiState.value = _uiState.value.copy(searchQuery = "", searchResults = emptyList())
            repository.getDueInfo(userId).collect { result ->
                when (result) {
                    is Resource.Loading -> _uiState.value = _uiState.value.copy(isLoadingDue = true, errorMessage = null)
                    is Resource.Success -> {
                        // selectedUserId is set only here, so after a load error any earlier
                        // selection and its dueInfo stay in place.
                        _uiState.value = _uiState.value.copy(
                            isLoadingDue = false,
                            selectedUserId = userId,
                            dueInfo = result.data
                        )
                    }
                    is Resource.Error -> _uiState.value = _uiState.value.copy(
                        isLoadingDue = false,
                        errorMessage = result.message
                    )
                }
            }
        }
    }

    fun onPaymentAmountChange(amount: String) {
        _uiState.value = _uiState.value.copy(paymentAmount = amount)
    }

    fun clearSelection() {
        _uiState.value = _uiState.value.copy(selectedUserId = null, dueInfo = null, paymentAmount = "")
    }

    /**
     * The amount is sent as the typed text, without parsing, together with a fixed method and
     * note.
     */
    fun collectPayment() {
        val amount = _uiState.value.paymentAmount
        val userId = _uiState.value.selectedUserId

        // A missing selection also stops here with the same amount message, and nothing is sent to
        // the repository.
        if (amount.isEmpty() || userId == null) {
            _uiState.value = _uiState.value.copy(errorMessage = "Please enter amount")
            return
        }

        viewModelScope.launch {
            repository.insertPayment(userId, amount, "Cash", "", "Collected via App")
                .collect { result ->
                    when (result) {
                        is Resource.Loading -> _uiState.value = _uiState.value.copy(isProcessing = true, errorMessage = null)
                        is Resource.Success -> {
                            val payData = result.data
                            // A Success result can still carry a failed insert, so only a body
                            // status of 200 counts as success. Null data falls to the else branch
                            // and shows the default message.
                            if (payData?.status == 200) {
                                // This String becomes successPayId, the key that printReceipt and
                                // fetchReceiptData both use.
                                val payId = payData.payId.toString()
                                _uiState.value = _uiState.value.copy(
                                    isProcessing = false,
                                    isPaymentSuccess = true,
                                    successPayId = payId
                                )
                                // Load the receipt of the new payment into state
                                fetchReceiptData(payId)
                            } else {
                                _uiState.value = _uiState.value.copy(
                                    isProcessing = false,
                                    errorMessage = payData?.message ?: "Failed to insert payment"
                                )
                            }
                        }
                        is Resource.Error -> _uiState.value = _uiState.value.copy(
                            isProcessing = false,
                            errorMessage = result.message
                        )
                    }
                }
        }
    }

    /**
     * Does nothing until a payment has succeeded. It fetches the receipt from the repository again
     * instead of reading uiState.receipt.
     */
    fun printReceipt() {
        val payId = _uiState.value.successPayId ?: return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isPrinting = true)
            repository.getReceipt(payId).collect { result ->
                when (result) {
                    is Resource.Loading -> { }
                    is Resource.Success -> {
                        val receiptData = result.data
                        if (receiptData != null) {
                            // printApiReceipt reports failure by returning a message and success
                            // by returning null.
                            val printError = printerManager.printApiReceipt(receiptData)
                            if (printError != null) {
                                _uiState.value = _uiState.value.copy(isPrinting = false, errorMessage = printError)
                            } else {
                                // After a successful print, isPrinting stays true for two more
                                // seconds before the flag drops.
                                delay(2000)
                                _uiState.value = _uiState.value.copy(isPrinting = false)
                            }
                        } else {
                            // A Success with no data ends printing without setting any error
                            // message.
                            _uiState.value = _uiState.value.copy(isPrinting = false)
                        }
                    }
                    is Resource.Error -> {
                        _uiState.value = _uiState.value.copy(isPrinting = false, errorMessage = result.message)
                    }
                }
            }
        }
    }

    /**
     * Loading and Error results are ignored, so on failure receipt stays null and no message is
     * shown.
     */
    internal fun fetchReceiptData(payId: String) {
        viewModelScope.launch {
            repository.getReceipt(payId).collect { result ->
                if (result is Resource.Success && result.data != null) {
                    _uiState.value = _uiState.value.copy(receipt = result.data)
                }
            }
        }
    }

    /**
     * Clears the payment result first, then clearSelection also drops the user, dues and amount,
     * leaving the screen ready for the next customer.
     */
    fun resetPaymentSuccess() {
        _uiState.value = _uiState.value.copy(isPaymentSuccess = false, successPayId = null, receipt = null)
        clearSelection()
    }

    fun resetError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }
}
