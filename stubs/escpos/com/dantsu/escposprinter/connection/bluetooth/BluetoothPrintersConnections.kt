// Stand-in for the ESC/POS printer library (not served by the registries): finds paired printers.
package com.dantsu.escposprinter.connection.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass

@SuppressLint("MissingPermission")
object BluetoothPrintersConnections {
    /**
     * The first paired device whose class is an imaging (printer) device that accepts a
     * connection, or null.
     */
    @Suppress("DEPRECATION")
    fun selectFirstPaired(): BluetoothConnection? {
        val devices = BluetoothAdapter.getDefaultAdapter()?.bondedDevices ?: return null
        for (device in devices) {
            val major = device.bluetoothClass?.majorDeviceClass
            if (major != null && major != BluetoothClass.Device.Major.IMAGING) continue
            try {
                return BluetoothConnection(device).connect()
            } catch (_: Exception) { }
        }
        return null
    }
}
