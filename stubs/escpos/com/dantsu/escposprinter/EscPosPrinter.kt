// Stand-in for the ESC/POS printer library (not served by the registries). It reads the
// formatted-text markup that the app writes and sends ESC/POS bytes to the connection:
// one line a "\n"; [L], [C] and [R] start left, centred and right columns; <b>, <u> and
// <font size='big|wide|tall|normal'> style text; <img>hex</img> prints a raster image.
package com.dantsu.escposprinter

import com.dantsu.escposprinter.connection.DeviceConnection
import java.io.ByteArrayOutputStream

class EscPosPrinter(
    private val connection: DeviceConnection,
    printerDpi: Int,
    printerWidthMM: Float,
    private val printerNbrCharactersPerLine: Int
) {
    /** Dots across the printable width. */
    val printerWidthPx: Int = (printerWidthMM * printerDpi / 25.4f).toInt()

    fun printFormattedText(text: String): EscPosPrinter = print(text, cut = false)

    fun printFormattedTextAndCut(text: String): EscPosPrinter = print(text, cut = true)

    private fun print(text: String, cut: Boolean): EscPosPrinter {
        if (!connection.isConnected) connection.connect()
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x1B, 0x40))
        for (line in text.split("\n")) writeLine(out, line)
        if (cut) out.write(byteArrayOf(0x0A, 0x0A, 0x0A, 0x1D, 0x56, 0x01))
        connection.write(out.toByteArray())
        return this
    }

    private class Piece(val text: String, val bold: Boolean, val size: Int, val underline: Boolean) {
        /** Characters of the line that the piece takes; wide and big letters take two. */
        val width get() = text.length * (if (size and 0x10 != 0) 2 else 1)
    }

    private fun writeLine(out: ByteArrayOutputStream, line: String) {
        val image = Regex("<img>([0-9A-Fa-f]+)</img>").find(line)
        if (image != null) {
            out.write(byteArrayOf(0x1B, 0x61, 0x01, 0x1D, 0x76, 0x30, 0x00))
            out.write(image.groupValues[1].chunked(2).map { it.toInt(16).toByte() }.toByteArray())
            out.write(byteArrayOf(0x1B, 0x61, 0x00, 0x0A))
            return
        }
        val columns = Regex("\\[([LCR])]").split(line)
        val aligns = Regex("\\[([LCR])]").findAll(line).map { it.groupValues[1] }.toList()
        val cells = if (aligns.isEmpty()) listOf("L" to parse(line))
        else aligns.mapIndexed { i, a -> a to parse(columns[i + 1]) }
        val left = cells.filter { it.first == "L" }.flatMap { it.second }
        val centre = cells.filter { it.first == "C" }.flatMap { it.second }
        val right = cells.filter { it.first == "R" }.flatMap { it.second }
        val used = (left + centre + right).sumOf { it.width }
        val free = (printerNbrCharactersPerLine - used).coerceAtLeast(0)
        val row = mutableListOf<Piece>()
        row += left
        if (centre.isNotEmpty()) {
            val before = if (right.isEmpty() && left.isEmpty()) free / 2 else (free / 2 - left.sumOf { it.width }).coerceAtLeast(0)
            row += Piece(" ".repeat(before), false, 0, false)
            row += centre
            if (right.isNotEmpty()) row += Piece(" ".repeat((free - before).coerceAtLeast(0)), false, 0, false)
        } else if (right.isNotEmpty()) {
            row += Piece(" ".repeat(free), false, 0, false)
        }
        row += right
        for (p in row) {
            out.write(byteArrayOf(0x1B, 0x45, if (p.bold) 1 else 0, 0x1D, 0x21, p.size.toByte(), 0x1B, 0x2D, if (p.underline) 1 else 0))
            out.write(p.text.toByteArray(Charsets.ISO_8859_1))
        }
        out.write(byteArrayOf(0x1B, 0x45, 0, 0x1D, 0x21, 0, 0x1B, 0x2D, 0, 0x0A))
    }

    /** Splits one column's text at its tags, keeping the style that each tag sets. */
    private fun parse(text: String): List<Piece> {
        val pieces = mutableListOf<Piece>()
        var bold = false
        var underline = false
        val sizes = ArrayDeque<Int>()
        for (token in Regex("<[^>]+>|[^<]+").findAll(text).map { it.value }) {
            when {
                token == "<b>" -> bold = true
                token == "</b>" -> bold = false
                token == "<u>" -> underline = true
                token == "</u>" -> underline = false
                token.startsWith("<font") -> sizes.addLast(
                    when (Regex("size=['\"]?(\\w+)").find(token)?.groupValues?.get(1)) {
                        "big" -> 0x11
                        "wide" -> 0x10
                        "tall" -> 0x01
                        else -> 0x00
                    }
                )
                token == "</font>" -> sizes.removeLastOrNull()
                token.startsWith("<") -> {}
                else -> pieces += Piece(token, bold, sizes.lastOrNull() ?: 0, underline)
            }
        }
        return pieces
    }
}
