/*
 * Holds the profile screen's state in one StateFlow. On creation, a coroutine reads the stored
 * employee, company and printer details from AppPreferences into that state. changePassword sends
 * the form to ApiService and puts a message into the state, with isLoading set while the call
 * runs. clearMessage dismisses the message, and logout clears the session before running the
 * caller's callback. Every write builds a new state with copy from the current value, so each
 * write changes only its own fields.
 */
package com.eldavex.isp.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldavex.isp.data.local.AppPreferences
import com.eldavex.isp.data.remote.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val prefs: AppPreferences,
    private val api: ApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProfileState())
    val uiState: StateFlow<ProfileState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Everything is read before the state is copied, so a request started meanwhile keeps
            // its own fields.
            val stored = ProfileState(
                employeeName = prefs.getEmployeeName(),
                employeeId = prefs.getEmployeeId(),
                companyName = prefs.companyName.first(),
                printerType = prefs.getPrinterType(),
                printerName = prefs.getPrinterName(),
                photoUser = prefs.photoUser.first(),
                companyLogo = prefs.companyLogo.first(),
                companyPhone = prefs.companyPhone.first(),
                companyAddr = prefs.companyAddr.first()
            )
            _uiState.value = stored.copy(isLoading = _uiState.value.isLoading, message = _uiState.value.message)
        }
    }

    /**
     * Sends the three fields as typed; the server checks them and its message is shown.
     */
    fun changePassword(current: String, new: String, retype: String) {
        viewModelScope.launch {
            // The previous message is cleared here, so an old result doesn't show while the new
            // request runs.
            _uiState.value = _uiState.value.copy(isLoading = true, message = null)
            val message = try {
                // The response's status is not checked: any message the server returns is shown,
                // and a null message becomes the fallback text.
                api.changePassword(
                    employeeId = prefs.getEmployeeId(), currentPass = current, newPass = new, retypePass = retype
                ).message ?: "Password change failed"
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops when viewModelScope is cleared,
                // instead of being reported as a connection error.
                throw e
            } catch (e: Exception) {
                // Any other failure shows its own message, or the generic text when it has none.
                e.message ?: "Failed to connect to server"
            }
            // This copies the current value, not the one written at the start, so profile fields
            // loaded by init in the meantime are kept.
            _uiState.value = _uiState.value.copy(isLoading = false, message = message)
        }
    }

    /**
     * Only message is reset; isLoading and the loaded fields stay as they are.
     */
    fun clearMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            prefs.clearSession()
            // onDone runs only after clearSession returns. If the ViewModel is cleared before
            // that, the coroutine is cancelled and onDone never runs.
            onDone()
        }
    }
}
