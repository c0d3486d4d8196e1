/*
 * Prints receipts on an ESC/POS thermal printer chosen by stored preferences: a kept Bluetooth
 * socket to a device picked by name, a built-in printer found among paired devices, or a TCP
 * printer. Receipt text is built in the library's tagged markup ([C], [L], [R], <b>, <font>) and
 * can be preceded by a downloaded grayscale logo, turned into an <img> block. printFormattedText
 * routes the text to one of three transport functions by printer type. A loop started at
 * construction and the public verifyConnection share activeBluetoothConnection and publish state
 * through connectionStatus. Every print call returns null on success or an error message, and
 * never throws.
 */
package com.eldavex.isp.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.Log
import com.dantsu.escposprinter.EscPosPrinter
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections
import com.dantsu.escposprinter.connection.tcp.TcpConnection
import com.dantsu.escposprinter.textparser.PrinterTextParserImg
import com.eldavex.isp.data.local.AppPreferences
import com.eldavex.isp.data.remote.dto.ReceiptDto
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Hilt provides a single instance, so the kept Bluetooth socket, the status flow and the monitor
 * loop are shared by every caller.
 */
@Singleton
class PrinterManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val prefs: AppPreferences
) {
    companion object {
        private const val TAG = "PrinterManager"
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; nothing here cancels it, so
     * the monitor loop lives as long as this instance.
     */
    private val managerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Set only by a successful connect in verifyConnection; cleared by closeActiveConnection and
     * by verifyConnection's failure path, and reused by printBluetooth for every Bluetooth print.
     */
    private var activeBluetoothConnection: BluetoothConnection? = null
    /**
     * Kotlin's Mutex is not reentrant, so verifyConnection must never be called from code already
     * holding it; printBluetooth calls it without the lock.
     */
    private val connectionLock = Mutex()

    /**
     * Written by the monitor loop, verifyConnection, printFormattedText and printBluetooth; the
     * last write wins, so a print's result overrides the monitor's view.
     */
    private val _connectionStatus = MutableStateFlow(PrinterStatus.DISCONNECTED)
    val connectionStatus: StateFlow<PrinterStatus> = _connectionStatus.asStateFlow()

    init {
        monitorConnection()
    }

    /**
     * The first check runs 3 s after creation, then every 15 s plus the time a reconnect takes.
     * Only the "Bluetooth" type is checked here; for other types the status stays whatever the
     * last print or verifyConnection set.
     */
    private fun monitorConnection() {
        managerScope.launch {
            delay(3000)
            while (true) {
                val type = prefs.printerType.first()
                if (type == "Bluetooth") {
                    // This fast path reads the socket without the lock and only reports it; a
                    // closed socket goes through verifyConnection, which reconnects.
                    if (activeBluetoothConnection?.isConnected == true) {
                        _connectionStatus.value = PrinterStatus.CONNECTED
                    } else {
                        verifyConnection()
                    }
                }
                delay(15000) // Check every 15 seconds
            }
        }
    }

    /**
     * Checks the configured printer and updates connectionStatus. Only "Bluetooth" actually opens
     * a socket, which it keeps for later prints. One check runs at a time, so the monitor loop and a
     * print never connect side by side.
     */
    suspend fun verifyConnection(): Boolean = connectionLock.withLock { withContext(Dispatchers.IO) {
        // Outcomes by type: "Bluetooth" connects to the saved device, "Sunmi" only looks for a
        // matching paired device, "None" reports disconnected, and any other value is reported
        // connected without contacting anything.
        val type = prefs.printerType.first()
        if (type == "Bluetooth") {
            val printerName = prefs.printerName.first()
            // A missing name reports disconnected but leaves any existing socket as it is.
            if (printerName.isNullOrBlank()) {
                _connectionStatus.value = PrinterStatus.DISCONNECTED
                return@withContext false
            }
            
            // A caller that queued on the lock behind a successful connect returns here instead of
            // opening a second socket.
            if (activeBluetoothConnection?.isConnected == true) {
                _connectionStatus.value = PrinterStatus.CONNECTED
                return@withContext true
            }

            _connectionStatus.value = PrinterStatus.CONNECTING
            try {
                val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                // A null adapter makes device null below, which closes any old socket.
                val adapter = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
                
                @Suppress("MissingPermission")
                val device = adapter?.bondedDevices?.find { it.name == printerName }
                
                // The saved name must equal the paired device name exactly; if several paired
                // devices share it, find takes the first.
                if (device != null) {
                    // connect may throw, which is logged and falls to the shared failure path
                    // below; if it returns but isConnected is false, the new connection is not
                    // stored.
                    val conn = BluetoothConnection(device)
                    try {
                        conn.connect()
                        if (conn.isConnected) {
                            activeBluetoothConnection = conn
                            _connectionStatus.value = PrinterStatus.CONNECTED
                            Log.d(TAG, "Persistent Bluetooth connection established with $printerName")
                            return@withContext true
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Connection failed: ${e.message}")
                    }
                } else {
                    // The saved device is no longer paired, so the old socket is closed rather
                    // than reused.
                    closeActiveConnection()
                    _connectionStatus.value = PrinterStatus.DISCONNECTED
                    return@withContext false
                }
            } catch (e: Exception) {
                Log.e(TAG, "Bluetooth error: ${e.message}")
            }
            // Reached when connect threw, left the socket unconnected, or the adapter lookup
            // threw; only the reference is cleared here.
            activeBluetoothConnection = null
            _connectionStatus.value = PrinterStatus.DISCONNECTED
            return@withContext false
        } else if (type == "Sunmi") {
            // No socket is opened; any paired device whose name contains "InnerPrinter" or
            // "Sunmi", ignoring case (for example "SUNMI-P2"), counts as connected.
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val adapter = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            var isConnected = false
            @Suppress("MissingPermission")
            adapter?.bondedDevices?.forEach { device ->
                if (device.name?.contains("InnerPrinter", ignoreCase = true) == true ||
                    device.name?.contains("Sunmi", ignoreCase = true) == true) {
                    isConnected = true
                }
            }
            _connectionStatus.value = if (isConnected) PrinterStatus.CONNECTED else PrinterStatus.DISCONNECTED
            return@withContext isConnected
        } else if (type != "None") {
            // For example "Network_POS" is reported connected here without contacting the IP.
            _connectionStatus.value = PrinterStatus.CONNECTED
            return@withContext true
        }
        _connectionStatus.value = PrinterStatus.DISCONNECTED
        return@withContext false
    } }

    /**
     * Disconnect errors are logged and swallowed, and the reference is cleared either way, so the
     * next check always tries a fresh connect.
     */
    private fun closeActiveConnection() {
        try {
            activeBluetoothConnection?.disconnect()
        } catch (e: Exception) {
            Log.e(TAG, "Error disconnecting: ${e.message}")
        }
        activeBluetoothConnection = null
    }

    /**
     * Content priority: receiptDesign, then printData, each sent verbatim with the logo on top;
     * only if both are empty is a layout built from the DTO fields, and that built layout is sent
     * without the logo.
     */
    suspend fun printApiReceipt(receipt: ReceiptDto): String? = withContext(Dispatchers.IO) {
        try {
            val logoBitmap = try {
                // The logo is 360 px wide for 80 mm paper and 240 px otherwise; any failure just
                // leaves the logo null so printing continues.
                val w = if (prefs.paperWidth.first() == "80") 360 else 240
                downloadLogoBitmap(receipt.companyInfo?.logo, w)
            } catch (e: Exception) { null }

            if (!receipt.receiptDesign.isNullOrEmpty()) {
                return@withContext printFormattedText(receipt.receiptDesign!!, logoBitmap)
            }
            if (!receipt.printData.isNullOrEmpty()) {
                return@withContext printFormattedText(receipt.printData!!, logoBitmap)
            }

            val company = receipt.companyInfo
            val customer = receipt.customerInfo
            val payment = receipt.paymentInfo

            val is80mm = prefs.paperWidth.first() == "80"
            // The longer separator is for 80 mm paper, which the transports drive at 42 characters
            // per line instead of 32.
            val separator = if (is80mm) "[C]------------------------------------------\n" else "[C]--------------------------------\n"

            val sb = StringBuilder()
            // Null DTO fields print as empty text, or as "0" for amounts, so a missing payTk shows
            // "Internet Bill ... 0".
            sb.append("[C]<b><font size='big'>${company?.companyName ?: ""}</font></b>\n")
            if (!company?.address.isNullOrEmpty()) sb.append("[C]${company!!.address}\n")
            if (!company?.phone.isNullOrEmpty()) sb.append("[C]Phone: ${company!!.phone}\n")
            sb.append(separator)

            sb.append("[L]<b>Receipt No:</b> [R]${receipt.receiptNumber ?: ""}\n")
            sb.append("[L]<b>Date:</b> [R]${payment?.payDate ?: ""}\n")
            sb.append("[L]<b>Customer:</b> [R]${customer?.username ?: ""}\n")
            sb.append("[L]<b>Name:</b> [R]${customer?.userName ?: ""}\n")
            sb.append(separator)

            sb.append("[L]<b>Description</b>[R]<b>Amount</b>\n")
            sb.append("[L]Internet Bill[R]${payment?.payTk ?: "0"}\n")
            sb.append(separator)

            sb.append("[L]Previous Due[R]${receipt.previousDue ?: "0"}\n")
            sb.append("[L]<b>Total Paid</b>[R]<b>${receipt.totalPaid ?: "0"}</b>\n")
            sb.append("[L]Total Outstanding[R]${receipt.totalDue ?: "0"}\n")
            sb.append(separator)

            if (!receipt.amountInWord.isNullOrEmpty()) {
                sb.append("[L]In Word: ${receipt.amountInWord}\n")
            }

            // A null collector prints as "Staff".
            sb.append("[C]Collected By: ${payment?.collectBy ?: "Staff"}\n")

            sb.append("[C]\n")
            if (!company?.footerText.isNullOrEmpty()) {
                sb.append("[C]<font size='small'>${company!!.footerText}</font>\n")
            }
            // The trailing newlines feed blank paper after the last line.
            sb.append("[C]Powered By: ISP Cloud Billing\n\n\n\n")

            printFormattedText(sb.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            "Print error: ${e.message}"
        }
    }

    /**
     * Builds the layout from plain strings via buildReceiptContent and prints it without a logo.
     */
    suspend fun printReceipt(
        companyName: String,
        companyAddress: String,
        companyPhone: String,
        footerText: String,
        customerName: String,
        customerPhone: String,
        packageName: String,
        amount: String,
        payId: String,
        collectedBy: String,
        dateTime: String,
    ): String? = withContext(Dispatchers.IO) {
        val is80mm = prefs.paperWidth.first() == "80"
        val formattedContent = buildReceiptContent(
            companyName, companyAddress, companyPhone, footerText,
            customerName, customerPhone, packageName,
            amount, payId, collectedBy, dateTime, is80mm
        )
        return@withContext printFormattedText(formattedContent)
    }

    private fun downloadLogoBitmap(logoUrl: String?, targetWidth: Int = 200): Bitmap? {
        if (logoUrl.isNullOrEmpty()) return null
        return try {
            val fixedUrl = logoUrl.replace(Regex("(?<=[a-z])//"), "/")
            val connection = URL(fixedUrl).openConnection()
            // Only the connect timeout is set; reads use the connection's default.
            connection.connectTimeout = 5000
            val stream = connection.getInputStream()
            // An undecodable image returns null, and the stream is closed either way by use.
            val originalBitmap = stream.use { BitmapFactory.decodeStream(it) } ?: return null
            val croppedBitmap = cropBitmap(originalBitmap)
            
            // Scales to the target width and keeps the aspect ratio: a 600x200 crop at 360 px
            // gives ratio 0.6 and height 120.
            val ratio = targetWidth.toFloat() / croppedBitmap.width
            val height = (croppedBitmap.height * ratio).toInt()
            
            // RGB_565 bitmap, drawn through a grayscale color filter
            val result = Bitmap.createBitmap(targetWidth, height, Bitmap.Config.RGB_565)
            // RGB_565 has no alpha channel, so the canvas is filled white first and transparent
            // parts of the logo come out white instead of black.
            val canvas = Canvas(result)
            
            // Give it a solid white background before drawing logo
            canvas.drawColor(Color.WHITE)

            val scaled = Bitmap.createScaledBitmap(croppedBitmap, targetWidth, height, true)
            val paint = Paint()
            // Saturation 0 turns every colour into its gray level before the library converts the
            // image for the printer.
            val matrix = ColorMatrix().apply { setSaturation(0f) }
            paint.colorFilter = ColorMatrixColorFilter(matrix)
            canvas.drawBitmap(scaled, 0f, 0f, paint)
            
            result
        } catch (e: Exception) {
            Log.e(TAG, "Logo download failed: ${e.message}")
            null
        }
    }

    /**
     * Crops to the bounding box of pixels that are neither fully transparent nor exactly opaque
     * white; a near-white pixel such as 0xFFFEFEFE still counts as content. Every pixel is read,
     * so the cost grows with the image's area.
     */
    private fun cropBitmap(bitmap: Bitmap): Bitmap {
        var minX = bitmap.width
        var minY = bitmap.height
        var maxX = -1
        var maxY = -1

        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                val alpha = Color.alpha(bitmap.getPixel(x, y))
                val pixel = bitmap.getPixel(x, y)
                
                // Detect non-transparent AND non-white pixels
                if (alpha > 0 && pixel != Color.WHITE) {
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                }
            }
        }

        // With no content pixel, maxX is still -1, and the bitmap is returned uncropped.
        if (maxX < minX || maxY < minY) return bitmap
        // The bounds are inclusive, hence +1: content from x=10 to x=19 is 10 pixels wide.
        return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1)
    }

    /**
     * Status goes to CONNECTING before dispatch, then CONNECTED on a null result or DISCONNECTED
     * on any message; "None" returns before touching status, while an unknown type still ends
     * DISCONNECTED.
     */
    private suspend fun printFormattedText(text: String, logo: Bitmap? = null): String? {
        val type = prefs.printerType.first()
        val width = prefs.paperWidth.first()

        if (type == "None") return "No printer configured"

        _connectionStatus.value = PrinterStatus.CONNECTING
        val result = when (type) {
            "Bluetooth" -> printBluetooth(text, width, logo)
            "Sunmi" -> printSunmi(text, logo)
            "Network_POS" -> printNetwork(text, width, logo)
            else -> "No printer configured"
        }

        if (result == null) {
            _connectionStatus.value = PrinterStatus.CONNECTED
        } else {
            _connectionStatus.value = PrinterStatus.DISCONNECTED
        }
        return result
    }

    suspend fun testPrint(): String? = withContext(Dispatchers.IO) {
        // The timestamp is formatted with the device's default locale.
        val now = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(Date())
        val content = "[C]<b>TEST PRINT</b>\n" +
                      "[C]Connection Successful!\n" +
                      "[C]$now\n\n\n\n"
        return@withContext printFormattedText(content)
    }

    @Suppress("MissingPermission")
    private suspend fun printBluetooth(formattedContent: String, width: String, logo: Bitmap? = null): String? {
        return try {
            // With no open socket this reconnects through verifyConnection, then waits 1 s after
            // the new connect before sending data.
            if (activeBluetoothConnection?.isConnected != true) {
                val connected = verifyConnection()
                if (!connected) return "Printer not connected. Please check if it's ON."
                delay(1000)
            }

            // Re-read after reconnecting, since verifyConnection or the monitor may have cleared
            // the reference meanwhile.
            val conn = activeBluetoothConnection ?: return "Printer not connected."
            if (!conn.isConnected) return "Printer disconnected during process."

            // Any width other than "80" is printed as 58 mm at 32 characters per line; both use
            // 203 dpi.
            val paperWidth = if (width == "80") 80f else 58f
            val dpi = 203
            val charsPerLine = if (width == "80") 42 else 32
            val printer = EscPosPrinter(conn, dpi, paperWidth, charsPerLine)

            // The logo is encoded as hex with this printer's settings and placed, centred, above
            // the text with a blank line between.
            val finalContent = if (logo != null) {
                "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, logo) + "</img>\n\n" + formattedContent
            } else formattedContent

            // No cut is sent, and the socket stays open for the next print.
            printer.printFormattedText(finalContent)
            null
        } catch (e: Exception) {
            Log.e(TAG, "Bluetooth Print Error: ${e.message}")
            // Dropping the socket after a failure makes the next print reconnect through
            // verifyConnection.
            closeActiveConnection()
            _connectionStatus.value = PrinterStatus.DISCONNECTED
            "Print failed: ${e.message}"
        }
    }

    /**
     * Opens a new connection on every call and always prints 58 mm at 32 characters per line,
     * ignoring the paper width setting; the status is set by printFormattedText, not here.
     */
    private fun printSunmi(formattedContent: String, logo: Bitmap? = null): String? {
        return try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val adapter = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            
            var conn: BluetoothConnection? = null
            
            // Try to find Sunmi Inner Printer first
            @Suppress("MissingPermission")
            val sunmiDevice = adapter?.bondedDevices?.find { 
                it.name?.contains("InnerPrinter", ignoreCase = true) == true || 
                it.name?.contains("Sunmi", ignoreCase = true) == true 
            }
            
            if (sunmiDevice != null) {
                conn = BluetoothConnection(sunmiDevice)
            } else {
                // With no name match, the library's first paired printer is used; it may be null,
                // which gives the message below.
                conn = BluetoothPrintersConnections.selectFirstPaired()
            }

            if (conn == null) return "Sunmi printer not detected. Please ensure your device has a built-in printer."

            val paperWidth = 58f
            val dpi = 203
            val charsPerLine = 32
            val printer = EscPosPrinter(conn, dpi, paperWidth, charsPerLine)

            val finalContent = if (logo != null) {
                "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, logo) + "</img>\n\n" + formattedContent
            } else formattedContent

            printer.printFormattedText(finalContent)
            null
        } catch (e: Exception) {
            Log.e(TAG, "Sunmi print error: ${e.message}")
            "Sunmi print failed: ${e.message}"
        }
    }

    /**
     * Uses a fresh TCP connection with a 5000 ms timeout for each print, cuts the paper after the
     * text, then disconnects.
     */
    private suspend fun printNetwork(formattedContent: String, width: String, logo: Bitmap? = null): String? {
        return try {
            val ip = prefs.printerIp.first()
            // An empty or non-numeric port such as "abc" falls back to 9100.
            val port = prefs.printerPort.first().toIntOrNull() ?: 9100

            if (ip.isNullOrBlank()) return "Network printer IP not configured"

            val conn = TcpConnection(ip, port, 5000)

            val paperWidth = if (width == "80") 80f else 58f
            val dpi = 203
            val charsPerLine = if (width == "80") 42 else 32
            val printer = EscPosPrinter(conn, dpi, paperWidth, charsPerLine)

            val finalContent = if (logo != null) {
                "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, logo) + "</img>\n\n" + formattedContent
            } else formattedContent

            printer.printFormattedTextAndCut(finalContent)
            conn.disconnect()
            null
        } catch (e: Exception) {
            Log.e(TAG, "Network print error: ${e.message}")
            "Network print failed: ${e.message}"
        }
    }

    /**
     * Blank address, phone and footer lines are left out; the other fields always print, even when
     * empty. The footer gets its own separator only when present, and the amount prints as "BDT
     * 500 /-" for "500".
     */
    private fun buildReceiptContent(
        companyName: String, companyAddress: String, companyPhone: String, footerText: String,
        customerName: String, customerPhone: String,
        packageName: String, amount: String, payId: String,
        collectedBy: String, dateTime: String,
        is80mm: Boolean = false
    ): String {
        val sep = if (is80mm) "[C]------------------------------------------\n" else "[C]--------------------------------\n"
        
        val sb = StringBuilder()
        // Header with large font for company name
        sb.append("[C]<b><font size='big'>$companyName</font></b>\n")
        if (companyAddress.isNotBlank()) sb.append("[C]$companyAddress\n")
        if (companyPhone.isNotBlank()) sb.append("[C]Phone: $companyPhone\n")
        sb.append(sep)
        sb.append("[C]<b>PAYMENT RECEIPT</b>\n")
        sb.append(sep)

        // Receipt Info
        sb.append("[L]Pay ID     :[R]#$payId\n")
        sb.append("[L]Date/Time  :[R]$dateTime\n")
        sb.append(sep)

        // Customer Info
        sb.append("[L]Customer   :[R]$customerName\n")
        sb.append("[L]Phone      :[R]$customerPhone\n")
        sb.append("[L]Package    :[R]$packageName\n")
        sb.append(sep)

        // Amount - Big and Bold
        sb.append("[C]<b><font size='big'>Amount Paid</font></b>\n")
        sb.append("[C]<b><font size='big'>BDT $amount /-</font></b>\n")
        sb.append(sep)

        // Footer
        sb.append("[L]Collected By: $collectedBy\n")
        
        if (footerText.isNotBlank()) {
            sb.append(sep)
            sb.append("[C]$footerText\n")
        }
        
        sb.append("[C]** Thank You **\n\n\n\n")

        return sb.toString()
    }

    /**
     * Null device names become "Unknown"; a null adapter yields an empty list, and an exception
     * returns whatever was collected before it.
     */
    @SuppressLint("MissingPermission")
    fun getPairedBluetoothDevices(): List<BluetoothDeviceInfo> {
        val deviceList = mutableListOf<BluetoothDeviceInfo>()
        return try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val adapter = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            adapter?.bondedDevices?.forEach { device ->
                deviceList.add(BluetoothDeviceInfo(device.name ?: "Unknown", device.address))
            }
            deviceList
        } catch (e: Exception) {
            Log.e(TAG, "BT list error: ${e.message}")
            deviceList
        }
    }
}
