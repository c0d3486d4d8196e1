package com.eldavex.isp.utils

/**
 * A device seen by BluetoothScanner; rssi is Short.MIN_VALUE when the scan gave none.
 */
data class ScannedBluetoothDevice(
    val name: String,
    val address: String,
    val rssi: Int = Short.MIN_VALUE.toInt(),
    val pairState: PairState
)

enum class PairState { AVAILABLE, PAIRING, PAIRED }
