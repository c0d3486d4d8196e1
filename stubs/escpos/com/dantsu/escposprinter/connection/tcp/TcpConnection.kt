// Stand-in for the ESC/POS printer library (not served by the registries): a raw TCP printer.
package com.dantsu.escposprinter.connection.tcp

import com.dantsu.escposprinter.connection.DeviceConnection
import java.net.InetSocketAddress
import java.net.Socket

class TcpConnection(private val address: String, private val port: Int, private val timeout: Int) : DeviceConnection() {
    private var socket: Socket? = null

    override val isConnected: Boolean get() = socket?.isConnected == true && outputStream != null

    override fun connect(): TcpConnection {
        if (isConnected) return this
        val s = Socket()
        // A failed connect throws the socket's IOException here, whereas the library wraps it in
        // EscPosConnectionException.
        s.connect(InetSocketAddress(address, port), timeout)
        socket = s
        outputStream = s.getOutputStream()
        return this
    }

    override fun disconnect(): TcpConnection {
        super.disconnect()
        try { socket?.close() } catch (_: Exception) { }
        socket = null
        return this
    }
}
