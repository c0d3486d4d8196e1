/*
 * Keeps the collection-history screen's state in one flow, which starts with today as both range
 * ends and loads that report at once. Changing the dates reloads the report. Picking a payment
 * fetches its receipt into state, a separate call sends that receipt to the printer, and
 * resetReceipt clears it. Errors from either request share one error field until resetError clears
 * it.
 */
package com.eldavex.isp.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldavex.isp.domain.repository.ISPRepository
import com.eldavex.isp.domain.model.Resource
import com.eldavex.isp.utils.PrinterManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CollectionHistoryViewModel @Inject constructor(
    private val repository: ISPRepository,
    private val printerManager: PrinterManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(CollectionHistoryState())
    val uiState: StateFlow<CollectionHistoryState> = _uiState.asStateFlow()

    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Keeps the running report collection so that fetchReport can cancel it before it starts the
     * next one.
     */
    private var reportJob: Job? = null

    init {
        val today = sdf.format(Date())
        // Both ends are set to today, so the first report covers a single day.
        _uiState.value = _uiState.value.copy(fromDate = today, toDate = today)
        fetchReport()
    }

    /**
     * Both strings are stored and sent to the repository exactly as given; nothing here checks
     * their format or that from is not after to.
     */
    fun onDateChange(from: String, to: String) {
        _uiState.value = _uiState.value.copy(fromDate = from, toDate = to)
        fetchReport()
    }

    fun fetchReport() {
        // A report still loading for an earlier range is dropped, so its late answer can't replace
        // the report of the range now shown.
        reportJob?.cancel()
        reportJob = viewModelScope.launch {
            // The range is read once at launch, so a later change takes effect only through the
            // next fetchReport call.
            repository.getCollectionReport(_uiState.value.fromDate, _uiState.value.toDate).collect { resource ->
                when (resource) {
                    is Resource.Loading -> _uiState.value = _uiState.value.copy(isLoading = true, error = null)
                    is Resource.Success -> {
                        // Missing data empties the list and shows "0.00", so the previous range's
                        // figures are never kept.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            collections = resource.data?.collections ?: emptyList(),
                            totalAmount = resource.data?.totalAmount ?: "0.00"
                        )
                    }
                    is Resource.Error -> {
                        // The collections and total from the last success stay in state beside the
                        // error.
                        _uiState.value = _uiState.value.copy(isLoading = false, error = resource.message)
                    }
                }
            }
        }
    }

    fun printReceipt(payId: String) {
        viewModelScope.launch {
            // isPrinting covers only the receipt fetch, not the printer job.
            _uiState.value = _uiState.value.copy(isPrinting = true)
            repository.getReceipt(payId).collect { resource ->
                when (resource) {
                    is Resource.Success -> {
                        // A fetched receipt is only stored here; it is printed only when
                        // printCurrentReceipt is called.
                        resource.data?.let { receipt ->
                            _uiState.value = _uiState.value.copy(isPrinting = false, selectedReceipt = receipt)
                        }
                    }
                    is Resource.Error -> {
                        _uiState.value = _uiState.value.copy(isPrinting = false, error = resource.message)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * While selectedReceipt is null, printCurrentReceipt does nothing.
     */
    fun resetReceipt() {
        _uiState.value = _uiState.value.copy(selectedReceipt = null)
    }

    fun printCurrentReceipt() {
        viewModelScope.launch {
            // The receipt is read when the coroutine runs, so a resetReceipt call made before then
            // means nothing prints.
            _uiState.value.selectedReceipt?.let { receipt ->
                printerManager.printApiReceipt(receipt)
            }
        }
    }

    /**
     * Only the message is cleared; loaded collections and the selected receipt stay.
     */
    fun resetError() {
        _uiState.value = _uiState.value.copy(error = null)
    }
}
