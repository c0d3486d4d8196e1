/*
 * Groups the app's fixed string values: preference key names, a relative API path, printer type,
 * brand and paper-width labels, and request type names. All are const vals, so the literal is
 * inlined at each use site.
 */
package com.eldavex.isp.utils

object Constants {
    // SharedPreferences keys
    const val PREF_BASE_URL = "pref_base_url"
    /**
     * Renaming any key string leaves values already saved under the old key unreachable.
     */
    const val PREF_EMPLOYEE_ID = "pref_employee_id"
    const val PREF_EMPLOYEE_NAME = "pref_employee_name"
    const val PREF_IS_LOGGED_IN = "pref_is_logged_in"
    const val PREF_COMPANY_NAME = "pref_company_name"
    const val PREF_COMPANY_PHONE = "pref_company_phone"
    const val PREF_COMPANY_ADDR  = "pref_company_addr"
    const val PREF_COMPANY_LOGO  = "pref_company_logo"
    const val PREF_PHOTO_USER    = "pref_photo_user"
    const val PREF_FOOTER_TEXT   = "pref_footer_text"
    const val PREF_PRINTER_TYPE = "pref_printer_type"
    const val PREF_PRINTER_IP   = "pref_printer_ip"
    const val PREF_PRINTER_PORT = "pref_printer_port"
    const val PREF_PRINTER_NAME = "pref_printer_name"

    /**
     * A relative path with no leading slash or host.
     */
    const val API_ENDPOINT = "app_api/ISPBills/androidAppInfo.php"

    // Printer types
    const val PRINTER_NETWORK = "Network_POS"
    const val PRINTER_SUNMI = "Sunmi"
    const val PRINTER_BLUETOOTH = "Bluetooth"
    const val PRINTER_NONE = "None"

    // Printer brands
    const val BRAND_XPRINTER = "XPrinter"
    /**
     * Several brand values contain spaces and parentheses, so any matching against them must use
     * the exact text.
     */
    const val BRAND_GPRINTER = "GPrinter"
    const val BRAND_STAR = "Star Micronics"
    const val BRAND_SUNMI = "Sunmi (Internal)"
    const val BRAND_EPSON = "Epson"
    const val BRAND_POSIFLEX = "Posiflex"
    const val BRAND_GENERIC = "Generic (ESC/POS)"

    // Paper widths
    const val PAPER_80MM = "80"
    /**
     * Widths are held as digit strings, not numbers.
     */
    const val PAPER_58MM = "58"

    // API request types
    const val TYPE_APPINFO = "appinfo"
    /**
     * Each request type is a fixed lowercase token, so changing a value changes it at every use
     * site.
     */
    const val TYPE_LOGIN = "login"
    const val TYPE_DASHBOARD = "dashboard"
    const val TYPE_COLLECTIONREPORT = "collection_report"
    const val TYPE_USERDUEINFO = "userdueinfo"
    const val TYPE_BILLHISTORY = "bill_history"
    const val TYPE_MONEYRECEIPT = "moneyreceipt"
    const val TYPE_SEARCHINGUSER = "searching_user"
    const val TYPE_SEARCHTX = "cashtransaction"
    const val TYPE_CHANGEPASSWORD = "passwordchange"
    const val TYPE_PAYMENTINSERT = "payment_insert"
}
