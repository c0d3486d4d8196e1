/*
 * Holds the bill-history screen's state: a debounced user search, loading a chosen user's bill
 * history, fetching one payment's receipt and printing it. Each public method writes a new copy of
 * a single BillHistoryState into _uiState, which the UI reads through uiState. Repository results
 * arrive as Resource flows, whose Loading, Success and Error cases switch the matching busy flag
 * and set either data or error. Printing needs a receipt loaded by fetchReceipt first, because
 * printReceipt does nothing without one.
 */
package com.eldavex.isp.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import kotlinx.coroutines.flow.collect

@HiltViewModel
class BillHistoryViewModel @Inject constructor(
    private val repository: ISPRepository,
    private val printerManager: PrinterManager
) : ViewModel() {

    /**
     * Each change replaces the whole value with a copy, so fields not named in a copy call keep
     * their earlier values.
     */
    internal val _uiState = MutableStateFlow(BillHistoryState())
    val uiState: StateFlow<BillHistoryState> = _uiState.asStateFlow()

    /**
     * Holds first the debounce coroutine, then the collecting coroutine that performSearch stores
     * here, so the next query change cancels whichever one is current.
     */
    private var searchJob: Job? = null

    // ── Search users by name ──────────────────────────────────────────────────
    fun onSearchQueryChange(query: String) {
        _uiState.value = _uiState.value.copy(searchQuery = query)
        // Cancelling drops a search still waiting out its delay or still running, so only the last
        // query typed within 500 ms is searched and shown.
        searchJob?.cancel()
        // Shorter queries clear results and history instead of searching, so deleting "ab" down to
        // "a" empties the list at once.
        if (query.length >= 2) {
            searchJob = viewModelScope.launch {
                delay(500)  // debounce
                performSearch(query)
            }
        } else {
            _uiState.value = _uiState.value.copy(isSearching = false, searchResults = emptyList(), history = null)
        }
    }

    private fun performSearch(query: String) {
        // This is launched in viewModelScope, not as a child of the debounce job, so it must be
        // stored in searchJob to be cancelled by the next keystroke.
        searchJob = viewModelScope.launch {
            repository.searchUser(query).collect { result ->
                when (result) {
                    is Resource.Loading -> _uiState.value = _uiState.value.copy(isSearching = true, error = null)
                    is Resource.Success -> _uiState.value = _uiState.value.copy(
                        isSearching = false,
                        searchResults = result.data ?: emptyList()
                    )
                    is Resource.Error -> _uiState.value = _uiState.value.copy(
                        isSearching = false,
                        error = result.message
                    )
                }
            }
        }
    }

    // ── Pick a user from search results → load history ────────────────────────
    fun selectUser(userId: String, label: String) {
        // The label is set before the history loads, while selectedUserRef is set only when the
        // history load succeeds.
        _uiState.value = _uiState.value.copy(
            searchQuery = "",
            searchResults = emptyList(),
            selectedUserLabel = label
        )
        loadHistoryForUser(userId)
    }

    fun loadHistoryForUser(userId: String) {
        viewModelScope.launch {
            // On Error the history and selectedUserRef keep their previous values and only error
            // changes.
            repository.getBillHistory(userId).collect { result ->
                when (result) {
                    is Resource.Loading -> _uiState.value = _uiState.value.copy(isLoadingHistory = true, error = null)
                    is Resource.Success -> _uiState.value = _uiState.value.copy(
                        isLoadingHistory = false,
                        history = result.data,
                        selectedUserRef = userId
                    )
                    is Resource.Error -> _uiState.value = _uiState.value.copy(
                        isLoadingHistory = false,
                        error = result.message
                    )
                }
            }
        }
    }

    /**
     * Drops the chosen user as well as the history, unlike clearSelection, which keeps
     * selectedUserRef and selectedUserLabel.
     */
    fun clearUserSelection() {
        _uiState.value = _uiState.value.copy(
            selectedUserRef = null,
            selectedUserLabel = null,
            history = null
        )
    }

    fun clearSelection() {
        _uiState.value = _uiState.value.copy(history = null)
    }

    // ── View receipt for a history entry ─────────────────────────────────────
    fun fetchReceipt(payId: String) {
        viewModelScope.launch {
            // A Success with null data leaves selectedReceipt null, so a later printReceipt
            // returns without printing.
            repository.getReceipt(payId).collect { result ->
                when (result) {
                    is Resource.Loading -> _uiState.value = _uiState.value.copy(isLoadingReceipt = true, error = null)
                    is Resource.Success -> _uiState.value = _uiState.value.copy(
                        isLoadingReceipt = false,
                        selectedReceipt = result.data
                    )
                    is Resource.Error -> _uiState.value = _uiState.value.copy(
                        isLoadingReceipt = false,
                        error = result.message
                    )
                }
            }
        }
    }

    fun resetReceipt() {
        _uiState.value = _uiState.value.copy(selectedReceipt = null)
    }

    // ── Print ─────────────────────────────────────────────────────────────────
    fun printReceipt() {
        val receipt = _uiState.value.selectedReceipt ?: return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isPrinting = true)
            // A non-null result is treated as an error message and shown through error.
            val err = printerManager.printApiReceipt(receipt)
            _uiState.value = if (err != null) _uiState.value.copy(isPrinting = false, error = err)
            else {
                // After a successful print, isPrinting stays true for two more seconds; the state
                // is copied after the delay, so changes made meanwhile are kept.
                delay(2000)
                _uiState.value.copy(isPrinting = false)
            }
        }
    }

    fun resetError() {
        _uiState.value = _uiState.value.copy(error = null)
    }
}
