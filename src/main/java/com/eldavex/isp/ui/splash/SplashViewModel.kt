package com.eldavex.isp.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldavex.isp.data.local.AppPreferences
import com.eldavex.isp.ui.navigation.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Picks the first screen: server setup on a new install, login when set up but logged out, and
 * the main screen for a logged-in user. Null until the preferences have loaded.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    private val prefs: AppPreferences
) : ViewModel() {

    private val _destination = MutableStateFlow<String?>(null)
    val destination: StateFlow<String?> = _destination.asStateFlow()

    init {
        viewModelScope.launch {
            _destination.value = when {
                prefs.getBaseUrl().isEmpty() -> Screen.ServerSetup.route
                !prefs.getIsLoggedIn() -> Screen.Login.route
                else -> Screen.Main.route
            }
        }
    }
}
