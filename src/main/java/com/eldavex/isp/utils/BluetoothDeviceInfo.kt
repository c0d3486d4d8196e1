/*
 * Immutable name-and-address pair with data-class equality, copy and toString.
 */
package com.eldavex.isp.utils

data class BluetoothDeviceInfo(
    val name: String,
    val address: String
)
