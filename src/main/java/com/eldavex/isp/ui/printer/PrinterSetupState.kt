/*
 * Holds printer setup form values and status flags as one immutable value; as a data class,
 * updates are made by copy.
 */
package com.eldavex.isp.ui.printer

data class PrinterSetupState(
    val selectedType: String = "None",
    val selectedBrand: String = "Generic (ESC/POS)",
    val selectedPaperWidth: String = "58",
    val selectedDeviceName: String = "",
    val printerIp: String = "",
    val printerPort: String = "9100",
    val isTesting: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null,
)
