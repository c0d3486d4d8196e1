// Stand-in for the ESC/POS printer library (not served by the registries): a paired Bluetooth
// printer over an RFCOMM socket.
package com.dantsu.escposprinter.connection.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.dantsu.escposprinter.connection.DeviceConnection
import java.util.UUID

@SuppressLint("MissingPermission")
open class BluetoothConnection(val device: BluetoothDevice) : DeviceConnection() {
    private var socket: BluetoothSocket? = null

    override val isConnected: Boolean get() = socket?.isConnected == true && outputStream != null

    override fun connect(): BluetoothConnection {
        if (isConnected) return this
        val s = device.createRfcommSocketToServiceRecord(SERIAL_PORT)
        s.connect()
        socket = s
        outputStream = s.outputStream
        return this
    }

    override fun disconnect(): BluetoothConnection {
        super.disconnect()
        try { socket?.close() } catch (_: Exception) { }
        socket = null
        return this
    }

    companion object {
        /** The serial port profile that thermal printers answer on. */
        val SERIAL_PORT: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
