/*
 * Runs bill collection end to end against the local CompanyServer. Each test logs in, opens
 * Collect, and searches for and picks a customer. The tests check the payment request, the
 * receipt, printing with no printer, empty-amount validation, a server error, clearing the
 * selection and an answer that arrives late.
 */
package com.eldavex.isp

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class BillCollectionTest : AppTestSupport() {

    /**
     * onNode needs exactly one match, so this works only while the search box is the only editable
     * field.
     */
    private fun search(query: String) = compose.onNode(hasSetTextAction()).performTextReplacement(query)

    private fun openCustomer() {
        startLoggedIn()
        click("Collect")
        waitFor("Bill Collection")
        // A three-letter query is used because a one-letter query clears the list, as checked
        // further down.
        search("kar")
        waitFor("Karim Ahmed (karim01)")
        click("Karim Ahmed (karim01)")
        waitFor("Package Price")
    }

    @Test
    fun collectorCollectsABillAndGetsTheReceipt() {
        openCustomer()
        assertTrue(shows("800.00"))
        type("Amount", "500")
        click("Collect Payment")
        waitFor("MONEY RECEIPT")
        assertTrue(shows("500.00"))
        // The customer showed a due of 800.00; after paying 500, the server's due for 5001 is 800
        // − 500 = 300.
        assertEquals(300.0, server.due("5001"), 0.001)
        // The app fills in these fields itself; they are not typed by the user.
        val sent = server.requests.last { it["type"] == "payment_insert" }
        assertEquals("Cash", sent["payment_type"])
        assertEquals("Collected via App", sent["payment_remarks"])
        // No printer is set up: the error card says so over the receipt.
        click("Print")
        waitFor("No printer configured")
        click("Try Again")
        click("Close")
        waitFor("Search customer")
        assertFalse(shows("Package Price"))
    }

    @Test
    fun collectionRules() {
        openCustomer()
        // No amount: nothing is sent.
        click("Collect Payment")
        waitFor("Please enter amount")
        // The check runs after the error appears, so a request sent on that tap would already have
        // been recorded.
        assertTrue(server.requests.none { it["type"] == "payment_insert" })
        click("Try Again")
        // Waiting until the card is gone keeps the next taps from hitting the old error.
        until { !shows("Please enter amount") }
        // Another status than 200: the server's message.
        server.overrides["payment_insert"] = """{"status":500,"message":"Server busy"}"""
        type("Amount", "100")
        click("Collect Payment")
        waitFor("Server busy")
        assertEquals(800.0, server.due("5001"), 0.001)
        click("Try Again")
        // Clearing the selection returns to search; a short query clears the list.
        click("Cancel")
        waitFor("Search customer")
        search("kar")
        waitFor("Karim Ahmed (karim01)")
        search("k")
        until { !shows("Karim Ahmed (karim01)") }
        // A customer picked while the one picked before is still loading stays picked.
        val firstDue = server.hold("userdueinfo")
        search("kar")
        waitFor("Karim Ahmed (karim01)")
        click("Karim Ahmed (karim01)")
        // The first userdueinfo came from openCustomer, so a count of 2 means the held request for
        // Karim has reached the server.
        until { server.requests.count { it["type"] == "userdueinfo" } == 2 }
        search("nas")
        waitFor("Nasima Begum (nasima02)")
        click("Nasima Begum (nasima02)")
        waitFor("1200.00")
        // The held answer for Karim is released after Nasima is picked. After a second, Karim must
        // not have replaced her.
        firstDue.countDown()
        pause(1000)
        assertFalse(shows("karim01"))
    }
}
