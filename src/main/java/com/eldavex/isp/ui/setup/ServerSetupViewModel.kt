/*
 * Turns a typed server address into a base URL, saves it, then asks that server for app info and
 * keeps the returned details when it answers with status 200. The screen sets the URL through
 * onUrlChange before calling connectServer, which reads it back from the shared state. Progress,
 * success and errors go into the private mutable flow, and the screen observes them through the
 * read-only uiState. On any failure the saved base URL is reset to empty.
 */
package com.eldavex.isp.ui.setup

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

@HiltViewModel
class ServerSetupViewModel @Inject constructor(
    private val repository: ISPRepository,
    private val prefs: AppPreferences
) : ViewModel() {

    private val _uiState = MutableStateFlow(ServerSetupState())
    val uiState: StateFlow<ServerSetupState> = _uiState.asStateFlow()

    fun onUrlChange(url: String) {
        // Editing the URL clears any earlier error, so an old message does not stay under new
        // input.
        _uiState.value = _uiState.value.copy(serverUrl = url, error = null)
    }

    fun connectServer() {
        val url = _uiState.value.serverUrl.trim()
        if (url.isEmpty()) {
            _uiState.value = _uiState.value.copy(error = "Please enter server URL")
            return
        }

        var formattedUrl = url
        if (!formattedUrl.startsWith("http://", ignoreCase = true) && !formattedUrl.startsWith("https://", ignoreCase = true)) {
            formattedUrl = "https://$formattedUrl"
            _uiState.value = _uiState.value.copy(serverUrl = formattedUrl)
        }

        if (!formattedUrl.endsWith("/")) {
            formattedUrl += "/"
        }

        viewModelScope.launch {
            // Store the new base URL before requesting the app info from it
            prefs.setBaseUrl(formattedUrl)

            repository.getAppInfo().collect { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
                    }
                    is Resource.Success -> {
                        val data = resource.data
                        // A Success with null data or a status other than 200 is handled as a
                        // failure.
                        if (data != null && data.status == 200) {
                            prefs.saveAppInfo(
                                companyName = data.companyName,
                                logo = data.logo,
                                address = data.address,
                                phone = data.phone,
                                footerText = data.footerText,
                                bearerToken = data.deviceAuth?.bearerToken,
                                apiSecret = data.deviceAuth?.apiSecret
                            )
                            _uiState.value = _uiState.value.copy(isLoading = false, isSuccess = true)
                        } else {
                            // Revert saved URL on failure
                            prefs.setBaseUrl("")
                            // A message from the server is shown first, and the fixed text is used
                            // only when it is null.
                            val errMsg = data?.message ?: "Invalid License Key or URL"
                            _uiState.value = _uiState.value.copy(isLoading = false, error = errMsg)
                        }
                    }
                    is Resource.Error -> {
                        // Revert saved URL on failure
                        prefs.setBaseUrl("")
                        // The error message from the repository is used, and the fixed text is the
                        // fallback when it is null.
                        val errMsg = resource.message ?: "Failed to connect to server"
                        _uiState.value = _uiState.value.copy(isLoading = false, error = errMsg)
                    }
                }
            }
        }
    }
}
