/*
 * Tests PrinterManager and BluetoothScanner against loopback sockets and Robolectric's Bluetooth
 * shadows. receive collects, on a background thread, the bytes a printer would get. The tests
 * cover setting up a network printer in the UI and test-printing, printing a receipt over
 * Bluetooth, the error strings, and the line width for each paper size.
 */
package com.eldavex.isp

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import com.eldavex.isp.data.local.AppPreferences
import com.eldavex.isp.data.remote.dto.ReceiptDto
import com.eldavex.isp.utils.BluetoothScanner
import com.eldavex.isp.utils.PairState
import com.eldavex.isp.utils.PrinterManager
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PrinterTest : AppTestSupport() {
    /**
     * A getter, so each use builds a new AppPreferences on the same context.
     */
    private val prefs get() = AppPreferences(context)

    /** Reads what a printer receives until the marker arrives (or, without one, until it hangs up), as text. */
    private fun receive(input: () -> InputStream, marker: String?): CompletableFuture<String> {
        val result = CompletableFuture<String>()
        thread {
            val out = ByteArrayOutputStream()
            input().use { stream ->
                val buffer = ByteArray(4096)
                // ISO-8859-1 maps each byte to one character, so control bytes don't break the
                // search. Checking the whole buffer also finds a marker that is split across two
                // reads.
                while (marker == null || !out.toString(Charsets.ISO_8859_1).contains(marker)) {
                    val n = stream.read(buffer)
                    // A negative count means end of stream: the sender has hung up.
                    if (n < 0) break
                    out.write(buffer, 0, n)
                }
            }
            // The future completes only after reading stops, so a print that never ends makes get
            // time out.
            result.complete(out.toString(Charsets.ISO_8859_1))
        }
        return result
    }

    private fun networkPrinter(marker: String?): Pair<Int, CompletableFuture<String>> {
        // Port 0 lets the system pick a free port. The socket is bound to loopback with a backlog
        // of 1.
        val socket = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // accept runs on receive's thread, so the port is returned before any client connects.
        // Closing the listener right after the first connection takes exactly one print.
        return socket.localPort to receive({ socket.accept().getInputStream().also { socket.close() } }, marker)
    }

    @Test
    fun collectorSetsUpANetworkPrinterAndTestPrints() {
        // Reading stops once this marker arrives in the data.
        val (port, received) = networkPrinter("\u001dV")
        startLoggedIn()
        click("Printer Setup")
        waitFor("Printer Type")
        // Let the stored settings load before choosing, as a user's first tap would.
        pause(500)
        click("Network_POS")
        type("IP Address", "127.0.0.1")
        type("Port", "$port")
        click("80 mm")
        click("Test Print")
        waitFor("✓ Test print successful!")
        // The 10 second timeout makes the test fail instead of hanging.
        assertTrue(received.get(10, TimeUnit.SECONDS).contains("TEST PRINT"))
        click("Save")
        waitFor("Printer: CONNECTED")
        runBlocking {
            assertEquals("Network_POS", prefs.getPrinterType())
            assertEquals("80", prefs.getPaperWidth())
        }
    }

    @Test
    fun receiptPrintsOverBluetoothToThePairedPrinter() = runBlocking {
        // Grants the Bluetooth permissions, turns the adapter on and bonds a device named XP-58.
        shadowOf(context as Application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("XP-58")
        shadowOf(adapter).setBondedDevices(setOf(device))
        // The scan lists the paired printer.
        val scanner = BluetoothScanner(context)
        scanner.startScan()
        // single fails if no device, or more than one, is named XP-58.
        assertEquals(PairState.PAIRED, scanner.devices.value.single { it.name == "XP-58" }.pairState)
        scanner.stopScan()
        prefs.savePrinterSettings("Bluetooth", name = "XP-58")
        // What is written to the socket comes out of the shadow's outputStreamSink, where receive
        // reads it.
        val socket = device.createRfcommSocketToServiceRecord(BluetoothConnection.SERIAL_PORT)
        val received = receive({ shadowOf(socket).outputStreamSink }, "Paid")
        val error = PrinterManager(context, prefs).printApiReceipt(ReceiptDto(receiptDesign = "[C]MONEY RECEIPT\n[L]Paid[R]500.00\n"))
        // printApiReceipt returns null on success and an error string otherwise.
        assertNull(error)
        assertTrue(received.get(10, TimeUnit.SECONDS).contains("MONEY RECEIPT"))
    }

    @Test
    fun printingRules() = runBlocking {
        val printer = PrinterManager(context, prefs)
        // Nothing set up.
        assertEquals("No printer configured", printer.testPrint())
        prefs.savePrinterSettings("Network_POS", ip = "")
        assertEquals("Network printer IP not configured", printer.testPrint())
        // Nothing listens on the port.
        val closed = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).run { close(); localPort }
        prefs.savePrinterSettings("Network_POS", ip = "127.0.0.1", port = "$closed")
        assertTrue(printer.testPrint()!!.startsWith("Network print failed: "))
        // Lines are as wide as the paper: 42 characters on 80 mm, 32 on 58 mm. Each print hangs up after.
        for ((width, chars) in listOf("80" to 42, "58" to 32)) {
            val (port, received) = networkPrinter(null)
            prefs.savePrinterSettings("Network_POS", ip = "127.0.0.1", port = "$port", width = width)
            // The [L] and [R] tags place "Paid" on the left and "500.00" on the right, filling the
            // line with spaces.
            assertNull(printer.printApiReceipt(ReceiptDto(receiptDesign = "[L]Paid[R]500.00\n")))
            val line = received.get(10, TimeUnit.SECONDS).split("\n").first { it.contains("500.00") }
            // The escape sequences in the regex are stripped, so only the printed characters are
            // counted.
            assertEquals(chars, line.replace(Regex("\u001b[E-]\\p{Cntrl}|\u001d!\\p{Cntrl}|\u001b@"), "").length)
        }
    }
}
