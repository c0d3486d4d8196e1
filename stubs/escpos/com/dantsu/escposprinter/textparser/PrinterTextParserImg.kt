// Stand-in for the ESC/POS printer library (not served by the registries): turns a bitmap into
// the hexadecimal raster that an <img> tag carries.
package com.dantsu.escposprinter.textparser

import android.graphics.Bitmap
import android.graphics.Color
import com.dantsu.escposprinter.EscPosPrinter

object PrinterTextParserImg {
    /**
     * Scales the bitmap to at most the printer's dot width and writes it as one bit a dot (dark
     * dots set): bytes per row and height as two little-endian words, then the rows.
     */
    fun bitmapToHexadecimalString(printer: EscPosPrinter, bitmap: Bitmap): String {
        val source = if (bitmap.width > printer.printerWidthPx) {
            Bitmap.createScaledBitmap(
                bitmap, printer.printerWidthPx, bitmap.height * printer.printerWidthPx / bitmap.width, true
            )
        } else bitmap
        val rowBytes = (source.width + 7) / 8
        val out = StringBuilder()
        for (v in intArrayOf(rowBytes, source.height)) out.append("%02X%02X".format(v and 0xFF, v shr 8 and 0xFF))
        for (y in 0 until source.height) {
            for (b in 0 until rowBytes) {
                var byte = 0
                for (bit in 0 until 8) {
                    val x = b * 8 + bit
                    if (x >= source.width) continue
                    val p = source.getPixel(x, y)
                    val luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000
                    if (Color.alpha(p) > 127 && luminance < 128) byte = byte or (0x80 shr bit)
                }
                out.append("%02X".format(byte))
            }
        }
        return out.toString()
    }
}
