/*
 * Records the logged-in flag under its key, replacing any earlier value.
 */
package com.eldavex.isp.data.local

import androidx.datastore.preferences.core.MutablePreferences

private suspend fun MutablePreferences.setLoggedInEdit(value: Boolean) {
    this[AppPreferences.IS_LOGGED_IN] = value
}
