/*
 * Stores the URL under the base URL key as given, without validation, replacing any earlier value.
 */
package com.eldavex.isp.data.local

import androidx.datastore.preferences.core.MutablePreferences

private suspend fun MutablePreferences.setBaseUrlEdit(url: String) {
    this[AppPreferences.BASE_URL] = url
}
