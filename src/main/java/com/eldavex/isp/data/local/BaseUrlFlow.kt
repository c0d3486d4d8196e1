/*
 * Maps each Preferences snapshot to its stored base URL, or null when unset.
 */
package com.eldavex.isp.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal val Flow<Preferences>.baseUrl: Flow<String?>
    get() = map { it[AppPreferences.BASE_URL] }
