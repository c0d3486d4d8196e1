/*
 * Checks the customer ledger against the local CompanyServer. One test makes a payment through
 * Collect and finds it in the ledger with its receipt. The other covers a failed history load, a
 * short query, clearing the customer and an answer that arrives late.
 */
package com.eldavex.isp

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LedgerTest : AppTestSupport() {

    /**
     * onNode needs exactly one match, so this works only while the search box is the only editable
     * field.
     */
    private fun search(query: String) = compose.onNode(hasSetTextAction()).performTextReplacement(query)

    private fun openLedgerOf(query: String, label: String) {
        search(query)
        waitFor(label)
        click(label)
        // waitFor matches substrings, so any text containing "Bill" counts as the ledger being
        // shown.
        waitFor("Bill")
    }

    @Test
    fun collectorReadsACustomersLedgerAndOpensAReceipt() {
        startLoggedIn()
        // A payment made through the app first.
        click("Collect")
        search("kar")
        waitFor("Karim Ahmed (karim01)")
        click("Karim Ahmed (karim01)")
        waitFor("Package Price")
        // A 250 payment gives the ledger an app-made row; tapping 250.00 later opens its receipt.
        type("Amount", "250")
        click("Collect Payment")
        waitFor("MONEY RECEIPT")
        click("Close")
        click("Ledger")
        waitFor("Customer Ledger")
        openLedgerOf("karim", "Karim Ahmed (karim01)")
        assertTrue(shows("Collected via App"))
        assertTrue(shows("November bill"))
        assertTrue(shows("December 2026"))
        click("250.00")
        waitFor("MONEY RECEIPT")
        assertTrue(shows("Paid"))
        click("Close")
        until { !shows("MONEY RECEIPT") }
    }

    @Test
    fun ledgerRules() {
        startLoggedIn()
        click("Ledger")
        waitFor("Customer Ledger")
        openLedgerOf("kar", "Karim Ahmed (karim01)")
        // An error shows its message and leaves the earlier customer's ledger.
        server.overrides["bill_history"] = "not json"
        search("nas")
        waitFor("Nasima Begum (nasima02)")
        click("Nasima Begum (nasima02)")
        // The check matches loosely on the error text. Karim's rows must still be shown
        // afterwards.
        until { shows("JSON") || shows("json") || shows("Expected") }
        assertTrue(shows("November bill"))
        // A short query clears the results and the history.
        search("n")
        until { !shows("November bill") }
        // Clearing the selection forgets the customer.
        openLedgerOf("kam", "Kamal Hossain (kamal03)")
        clickIcon("Clear")
        until { !shows("Kamal Hossain") }
        assertFalse(shows("Bill"))
        // Results of an earlier query that answers late don't replace the newer query's.
        val firstSearch = server.hold("searching_user")
        search("karim")
        // Waits until the held query for "karim" has reached the server before typing the newer
        // one.
        until { server.requests.any { it["search_key"] == "karim" } }
        search("nas")
        waitFor("Nasima Begum (nasima02)")
        firstSearch.countDown()
        pause(1000)
        // The held results for "karim" are released after the "nas" results show, and they must
        // not replace them.
        assertFalse(shows("Karim Ahmed (karim01)"))
    }
}
