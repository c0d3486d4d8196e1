/*
 * Writes six printer settings onto one MutablePreferences, replacing any earlier values for those
 * keys.
 */
package com.eldavex.isp.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * DataStore edit implementation for saving printer settings.
 */
private suspend fun MutablePreferences.savePrinterSettingsEdit(
    type: String,
    name: String,
    ip: String,
    port: String,
    brand: String,
    width: String
) {
    this[AppPreferences.PRINTER_TYPE] = type
    this[AppPreferences.PRINTER_NAME] = name
    this[AppPreferences.PRINTER_IP] = ip
    // The port is stored as text, so nothing here checks that it is a valid number.
    this[AppPreferences.PRINTER_PORT] = port
    this[AppPreferences.PRINTER_BRAND] = brand
    this[AppPreferences.PAPER_WIDTH] = width
}
