/*
 * Holds the login form's state and runs a login request through the repository. Field edits
 * replace the state with the new text and clear any error. login() takes the current username and
 * password, collects the repository's flow in viewModelScope, and maps each Resource onto the
 * loading, success and error fields. A status of 200 saves the session through AppPreferences and
 * then sets isSuccess. Any other status, null data or an error sets a message instead.
 */
package com.eldavex.isp.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldavex.isp.data.local.AppPreferences
import com.eldavex.isp.domain.model.Resource
import com.eldavex.isp.domain.repository.ISPRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Immutable snapshot of the form: every change builds a new copy, so the StateFlow emits a fresh
 * value. A null error means no message is shown.
 */
data class LoginState(
    val username: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null
)

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repository: ISPRepository,
    private val prefs: AppPreferences
) : ViewModel() {

    /**
     * The only writable copy of the state; callers see it read-only through uiState.
     */
    private val _uiState = MutableStateFlow(LoginState())
    val uiState: StateFlow<LoginState> = _uiState.asStateFlow()

    /**
     * Clearing error on each keystroke removes a stale failure message as soon as the user edits.
     */
    fun onUsernameChange(value: String) {
        _uiState.value = _uiState.value.copy(username = value, error = null)
    }

    fun onPasswordChange(value: String) {
        _uiState.value = _uiState.value.copy(password = value, error = null)
    }

    fun login() {
        // Read before launch, so text typed while the request runs does not change what is sent.
        val state = _uiState.value
        viewModelScope.launch {
            // Only the username is trimmed; spaces in the password are sent as typed.
            repository.login(state.username.trim(), state.password).collect { resource ->
                when (resource) {
                    is Resource.Loading -> _uiState.value = _uiState.value.copy(isLoading = true, error = null)
                    is Resource.Success -> {
                        // Data may be null; null data fails the status check and falls to the else
                        // branch, where data?.message is null and "Login failed" is shown.
                        val data = resource.data
                        // Only status 200 logs in; the session is stored before the screen moves on.
                        if (data?.status == 200) {
                            // Missing id, name or photo are stored as empty strings rather than
                            // null.
                            prefs.saveLoginSession(
                                data.employeeId.orEmpty(), data.employeeName.orEmpty(), data.photoUser.orEmpty()
                            )
                            // isSuccess is set only on this path; error was already cleared by the
                            // Loading branch.
                            _uiState.value = _uiState.value.copy(isLoading = false, isSuccess = true)
                        } else {
                            // A non-200 status keeps isSuccess false and shows the server's
                            // message, or the fallback text when it has none.
                            _uiState.value = _uiState.value.copy(
                                isLoading = false, error = data?.message ?: "Login failed"
                            )
                        }
                    }
                    is Resource.Error -> _uiState.value = _uiState.value.copy(
                        isLoading = false, error = resource.message ?: "Failed to connect to server"
                    )
                }
            }
        }
    }
}
