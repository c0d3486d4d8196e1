/*
 * Stores the app's login session, server address, receipt-printer setup and company details as
 * key-value preferences in the context's dataStore. Each value is exposed as a Flow that maps
 * every stored snapshot to one value, with a fallback when the key is absent. The suspend getters
 * read only the current snapshot by taking the first emission. Writes go through edit blocks, so
 * the keys set by one call are committed together. The class is a singleton bound to the
 * application context, so all callers share one store.
 */
package com.eldavex.isp.data.local

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class AppPreferences @Inject constructor(
    @param:ApplicationContext private val context: Context
) {
    /**
     * These key names are the identifiers used in storage, so renaming one leaves values saved
     * earlier unreadable under the new key.
     */
    companion object {
        val BASE_URL = stringPreferencesKey("pref_base_url")
        val IS_LOGGED_IN = booleanPreferencesKey("pref_is_logged_in")
        val EMPLOYEE_ID = stringPreferencesKey("pref_employee_id")
        val EMPLOYEE_NAME = stringPreferencesKey("pref_employee_name")
        val PHOTO_USER = stringPreferencesKey("pref_photo_user")
        val PRINTER_TYPE = stringPreferencesKey("pref_printer_type")
        val PRINTER_NAME = stringPreferencesKey("pref_printer_name")
        val PRINTER_IP = stringPreferencesKey("pref_printer_ip")
        val PRINTER_PORT = stringPreferencesKey("pref_printer_port")
        val COMPANY_NAME = stringPreferencesKey("pref_company_name")
        val COMPANY_LOGO = stringPreferencesKey("pref_company_logo")
        val COMPANY_ADDR = stringPreferencesKey("pref_company_addr")
        val COMPANY_PHONE = stringPreferencesKey("pref_company_phone")
        val FOOTER_TEXT = stringPreferencesKey("pref_footer_text")
        val PRINTER_BRAND = stringPreferencesKey("pref_printer_brand")
        val PAPER_WIDTH = stringPreferencesKey("pref_paper_width")
        val DEVICE_ID = stringPreferencesKey("pref_device_id")
        val BEARER_TOKEN = stringPreferencesKey("pref_bearer_token")
        val API_SECRET = stringPreferencesKey("pref_api_secret")
    }

    /**
     * Each flow emits again whenever any key in the store changes, not only its own key; orEmpty
     * turns a missing key into an empty string.
     */
    val baseUrl: Flow<String> = context.dataStore.data.map { it[BASE_URL].orEmpty() }
    val isLoggedIn: Flow<Boolean> = context.dataStore.data.map { it[IS_LOGGED_IN] ?: false }
    val employeeId: Flow<String> = context.dataStore.data.map { it[EMPLOYEE_ID].orEmpty() }
    val employeeName: Flow<String> = context.dataStore.data.map { it[EMPLOYEE_NAME].orEmpty() }
    val photoUser: Flow<String> = context.dataStore.data.map { it[PHOTO_USER].orEmpty() }

    /**
     * Missing keys fall back to fixed strings here (BUILTIN, Generic, 58 and 9100), which match
     * the parameter defaults of savePrinterSettings.
     */
    val printerType: Flow<String> = context.dataStore.data.map { it[PRINTER_TYPE] ?: "BUILTIN" }
    val printerName: Flow<String> = context.dataStore.data.map { it[PRINTER_NAME].orEmpty() }

    val printerBrand: Flow<String> = context.dataStore.data.map { it[PRINTER_BRAND] ?: "Generic" }
    val paperWidth: Flow<String> = context.dataStore.data.map { it[PAPER_WIDTH] ?: "58" }

    val printerIp: Flow<String> = context.dataStore.data.map { it[PRINTER_IP].orEmpty() }
    val printerPort: Flow<String> = context.dataStore.data.map { it[PRINTER_PORT] ?: "9100" }

    val companyName: Flow<String> = context.dataStore.data.map { it[COMPANY_NAME].orEmpty() }
    val companyLogo: Flow<String> = context.dataStore.data.map { it[COMPANY_LOGO].orEmpty() }
    val companyAddr: Flow<String> = context.dataStore.data.map { it[COMPANY_ADDR].orEmpty() }
    val companyPhone: Flow<String> = context.dataStore.data.map { it[COMPANY_PHONE].orEmpty() }
    val footerText: Flow<String> = context.dataStore.data.map { it[FOOTER_TEXT].orEmpty() }
    val deviceId: Flow<String> = context.dataStore.data.map { it[DEVICE_ID].orEmpty() }
    val bearerToken: Flow<String> = context.dataStore.data.map { it[BEARER_TOKEN].orEmpty() }
    val apiSecret: Flow<String> = context.dataStore.data.map { it[API_SECRET].orEmpty() }

    /**
     * first() suspends until the store has been read once and then stops collecting, so each
     * getter returns a one-time snapshot rather than later updates.
     */
    suspend fun getBaseUrl(): String = baseUrl.first()
    suspend fun getIsLoggedIn(): Boolean = isLoggedIn.first()
    suspend fun getEmployeeId(): String = employeeId.first()
    suspend fun getPrinterType(): String = printerType.first()
    suspend fun getPrinterName(): String = printerName.first()

    suspend fun getPrinterBrand(): String = printerBrand.first()
    suspend fun getPaperWidth(): String = paperWidth.first()

    suspend fun getEmployeeName(): String = employeeName.first()
    suspend fun getDeviceId(): String = deviceId.first()
    suspend fun getBearerToken(): String = bearerToken.first()
    suspend fun getApiSecret(): String = apiSecret.first()

    suspend fun setBaseUrl(url: String) = context.dataStore.edit { it[BASE_URL] = url }

    suspend fun setLoggedIn(value: Boolean) = context.dataStore.edit { it[IS_LOGGED_IN] = value }

    /**
     * Sets the logged-in flag and the employee fields in one edit, so a reader never sees the flag
     * set without the ID and name.
     */
    suspend fun saveLoginSession(employeeId: String, employeeName: String, photoUser: String) =
        context.dataStore.edit {
            it[IS_LOGGED_IN] = true
            it[EMPLOYEE_ID] = employeeId
            it[EMPLOYEE_NAME] = employeeName
            it[PHOTO_USER] = photoUser
        }

    // Hanya nilai yang tidak null yang disimpan
    suspend fun saveAppInfo(
        companyName: String?, logo: String?, address: String?,
        phone: String?, footerText: String?, deviceId: String? = null,
        bearerToken: String? = null, apiSecret: String? = null
    ) = context.dataStore.edit {
        // A null argument leaves the stored value untouched, so saveAppInfo(name, null, null,
        // null, null) updates only COMPANY_NAME; an empty string, by contrast, overwrites the
        // stored value with an empty one.
        companyName?.let { value -> it[COMPANY_NAME] = value }
        logo?.let { value -> it[COMPANY_LOGO] = value }
        address?.let { value -> it[COMPANY_ADDR] = value }
        phone?.let { value -> it[COMPANY_PHONE] = value }
        footerText?.let { value -> it[FOOTER_TEXT] = value }
        deviceId?.let { value -> it[DEVICE_ID] = value }
        bearerToken?.let { value -> it[BEARER_TOKEN] = value }
        apiSecret?.let { value -> it[API_SECRET] = value }
    }

    /**
     * All six printer keys are written on each call, so any argument left out resets to its
     * default. For example, savePrinterSettings("BUILTIN") stores an empty IP and port 9100,
     * replacing a previously saved network address.
     */
    suspend fun savePrinterSettings(
        type: String, name: String = "", ip: String = "",
        port: String = "9100", brand: String = "Generic", width: String = "58"
    ) = context.dataStore.edit {
        it[PRINTER_TYPE] = type
        it[PRINTER_NAME] = name
        it[PRINTER_IP] = ip
        it[PRINTER_PORT] = port
        // Simpan merk printer dan lebar kertas
        it[PRINTER_BRAND] = brand
        it[PAPER_WIDTH] = width
    }

    /**
     * Overwrites the session fields instead of removing them, and because readers use orEmpty, an
     * empty string reads the same as a missing key. Company info, token, secret, device ID, base
     * URL and printer settings are all kept.
     */
    suspend fun clearSession() = context.dataStore.edit {
        it[IS_LOGGED_IN] = false
        it[EMPLOYEE_ID] = ""
        it[EMPLOYEE_NAME] = ""
        it[PHOTO_USER] = ""
    }
}
