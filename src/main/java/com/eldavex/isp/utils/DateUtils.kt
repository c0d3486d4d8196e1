package com.eldavex.isp.utils

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    /**
     * Converts a raw date string from the API to "dd-MMM-yyyy" (e.g. "15-Mar-2026").
     * Returns "N/A" when the input is null, empty or already "N/A".
     * Falls back to the raw string if parsing fails so nothing is ever blank.
     */
    fun formatDisplayDate(input: String?): String {
        if (input.isNullOrEmpty() || input == "N/A") return "N/A"

        // Formats to attempt in order
        val inputFormats = listOf(
            "yyyy-MM-dd",        // 2026-03-15
            "dd-MM-yyyy",        // 15-03-2026
            "yyyy/MM/dd",        // 2026/03/15
            "dd/MM/yyyy",        // 15/03/2026
            "yyyy-MM-dd HH:mm:ss"// 2026-03-15 10:30:00
        )
        // Locale.ENGLISH keeps month abbreviations such as "Mar" the same whatever the device
        // language.
        val outputFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)

        // The first pattern that parses wins. parse(String) need not consume the whole input, so
        // "2026-03-15 10:30:00" already matches "yyyy-MM-dd", and its time is dropped either way.
        for (fmt in inputFormats) {
            try {
                // Strict parsing so a day-first date isn't misread by a year-first pattern
                val parser = SimpleDateFormat(fmt, Locale.getDefault()).apply { isLenient = false }
                val date = parser.parse(input) ?: continue
                return outputFormat.format(date)
            } catch (_: Exception) {
                // try next format
            }
        }

        // If nothing parsed, return the original string so the value is never lost
        return input
    }
}
