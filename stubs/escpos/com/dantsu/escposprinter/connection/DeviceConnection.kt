// Stand-in for the ESC/POS printer library (not served by the registries): its connection base.
package com.dantsu.escposprinter.connection

import java.io.OutputStream

/**
 * A link to a printer that the ESC/POS bytes are written to.
 */
abstract class DeviceConnection {
    protected var outputStream: OutputStream? = null

    open val isConnected: Boolean get() = outputStream != null

    abstract fun connect(): DeviceConnection

    open fun disconnect(): DeviceConnection {
        try { outputStream?.close() } catch (_: Exception) { }
        outputStream = null
        return this
    }

    fun write(bytes: ByteArray) {
        val out = outputStream ?: throw IllegalStateException("Unable to send data to device.")
        out.write(bytes)
        out.flush()
    }
}
