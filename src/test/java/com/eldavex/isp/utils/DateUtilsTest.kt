/*
 * Checks that DateUtils.formatDisplayDate turns each accepted layout, including a date with a
 * time, into day-Mon-year. Null, empty and "N/A" give "N/A", and text that cannot be parsed comes
 * back unchanged.
 */
package com.eldavex.isp.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtilsTest {
    @Test
    fun formatsEachKnownPatternAndFallsBack() {
        assertEquals("15-Mar-2026", DateUtils.formatDisplayDate("2026-03-15"))
        assertEquals("15-Mar-2026", DateUtils.formatDisplayDate("15-03-2026"))
        assertEquals("15-Mar-2026", DateUtils.formatDisplayDate("2026/03/15"))
        assertEquals("15-Mar-2026", DateUtils.formatDisplayDate("15/03/2026"))
        assertEquals("15-Mar-2026", DateUtils.formatDisplayDate("2026-03-15 10:30:00"))
        assertEquals("N/A", DateUtils.formatDisplayDate(null))
        assertEquals("N/A", DateUtils.formatDisplayDate(""))
        assertEquals("N/A", DateUtils.formatDisplayDate("N/A"))
        assertEquals("next week", DateUtils.formatDisplayDate("next week"))
    }
}
