/*
 * Holds the server setup screen's state: entered URL, loading, success and error.
 */
package com.eldavex.isp.ui.setup

data class ServerSetupState(
    val serverUrl: String = "",
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null
)
