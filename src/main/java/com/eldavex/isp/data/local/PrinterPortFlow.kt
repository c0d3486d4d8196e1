/*
 * Maps each Preferences snapshot to its printer port string, or null when unset.
 */
package com.eldavex.isp.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Flow<Preferences>.printerPort: Flow<String?>
    get() = map { it[AppPreferences.PRINTER_PORT] }
