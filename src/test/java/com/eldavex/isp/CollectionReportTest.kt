/*
 * Checks the collection report screen against the local CompanyServer. It seeds payments for
 * employee 101, opens Payments and waits for today's report to load. It then checks the rows and
 * total, changing the From date through the date picker, the dates sent in the request, reprinting
 * a receipt, error handling that keeps earlier rows, and an answer that arrives late being
 * ignored.
 */
package com.eldavex.isp

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubs.server.CompanyServer

@RunWith(AndroidJUnit4::class)
class CollectionReportTest : AppTestSupport() {
    /**
     * Read once when the test instance is made. Every payment date, picker label and expected
     * request date is derived from it.
     */
    private val today = LocalDate.now()

    private fun openReport() {
        startLoggedIn()
        click("Payments")
        waitFor("Collection Report")
        // Today's report has come: it was asked for and nothing spins any more.
        until {
            server.requests.any { it["type"] == "collection_report" } &&
                compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
    }

    private fun pickFromDate(day: Int) {
        click("From Date")
        waitFor("OK")
        val month = today.month.getDisplayName(TextStyle.FULL, Locale.US)
        // Picker day labels contain ", <Month> <day>, <year>" in US English; the first matching
        // node is clicked.
        compose.onAllNodesWithText(", $month $day, ${today.year}", substring = true)[0].performClick()
        click("OK")
    }

    @Test
    fun collectorReadsTheReportChangesTheRangeAndReprints() {
        // Payment 10 is for 1200 today and payment 11 for 200 on the 1st, both by employee 101.
        server.payments += CompanyServer.Payment(10, "5002", "101", 1200.0, "Cash", "", "", "$today 09:30:00")
        server.payments += CompanyServer.Payment(11, "5003", "101", 200.0, "Cash", "", "", "${today.withDayOfMonth(1)} 11:00:00")
        openReport()
        assertTrue(shows("$today"))
        waitFor("nasima02")
        // On the 1st both payments fall on today, giving 1200 + 200 = 1400; on any other day only
        // 1200 counts.
        val expectedToday = if (today.dayOfMonth == 1) "1400.00" else "1200.00"
        assertTrue(shows(expectedToday))
        pickFromDate(1)
        waitFor("${today.withDayOfMonth(1)}")
        waitFor("kamal03")
        val request = server.requests.last { it["type"] == "collection_report" }
        // The report is asked for from the 1st through today.
        assertEquals("${today.withDayOfMonth(1)}", request["f_date"])
        assertEquals("$today", request["t_date"])
        val first = "${today.withDayOfMonth(1)}"
        // The sum also picks up payments the server already held. The string comparison works
        // because yyyy-MM-dd strings sort like dates.
        val total = server.payments.filter { it.employee == "101" && it.date.take(10) >= first }.sumOf { it.amount }
        assertTrue(shows(String.format(Locale.US, "%.2f", total)))
        // Opens the receipt of the first row that has a print icon.
        compose.onAllNodes(hasContentDescription("Print receipt"))[0].performClick()
        waitFor("MONEY RECEIPT")
        click("Close")
        until { !shows("MONEY RECEIPT") }
    }

    @Test
    fun reportRules() {
        openReport()
        // Nothing collected today: an empty list and a total of 0.
        waitFor("Total (0)")
        assertTrue(shows("0.00"))
        // An error keeps the rows already shown; dismissing it clears it.
        server.payments += CompanyServer.Payment(10, "5002", "101", 1200.0, "Cash", "", "", "$today 09:30:00")
        // Picking today again asks for a new report, which now includes payment 10.
        pickFromDate(today.dayOfMonth)
        waitFor("nasima02")
        // The next report answer can't be parsed.
        server.overrides["collection_report"] = "not json"
        pickFromDate(today.dayOfMonth)
        waitFor("Dismiss")
        assertTrue(shows("nasima02"))
        click("Dismiss")
        until { !shows("Dismiss") }
        assertFalse(shows("Dismiss"))
        // The report of an earlier pick that answers late doesn't replace the newer one's.
        val earlierPick = server.hold("collection_report")
        pickFromDate(today.dayOfMonth)
        // The count is 4 after the first load, the first pick, the failing pick and this held
        // pick, so the held request has reached the server.
        until { server.requests.count { it["type"] == "collection_report" } == 4 }
        // Payment 11 is added only after the held request, so the newer pick's report is the one
        // checked for kamal03.
        server.payments += CompanyServer.Payment(11, "5003", "101", 200.0, "Cash", "", "", "$today 10:00:00")
        pickFromDate(today.dayOfMonth)
        waitFor("kamal03")
        earlierPick.countDown()
        pause(1000)
        // kamal03 is still shown after the held answer is released, so the later pick's rows stay.
        assertTrue(shows("kamal03"))
    }
}
