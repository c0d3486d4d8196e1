/*
 * Checks the home screen for the logged-in employee. It covers the name, figures and today's list,
 * a refresh that picks up a new payment, and opening its receipt, where Print fails with no
 * printer set up. It also checks that a failed first load shows its error and Retry loads again.
 */
package com.eldavex.isp

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubs.server.CompanyServer

@RunWith(AndroidJUnit4::class)
class DashboardTest : AppTestSupport() {

    @Test
    fun homeShowsTheEmployeesFiguresAndOpensAReceipt() {
        startLoggedIn()
        waitFor("Rahim Uddin")
        assertTrue(shows("1100.00"))
        assertTrue(shows("Today's Received"))
        assertTrue(shows("kamal03"))
        // A payment collected since shows after a refresh.
        server.payments += CompanyServer.Payment(3, "5002", "101", 450.0, "Cash", "", "", "2026-12-16 09:00:00")
        clickIcon("Refresh")
        waitFor("nasima02")
        assertTrue(shows("1550.00"))
        click("nasima02")
        waitFor("MONEY RECEIPT")
        assertTrue(shows("Nasima Begum"))
        // No printer is set up yet.
        click("Print")
        waitFor("No printer configured")
        click("Close")
        until { !shows("MONEY RECEIPT") }
    }

    @Test
    fun failedFirstLoadShowsTheErrorAndRetryLoadsAgain() {
        server.overrides["dashboard"] = """{"status":500}"""
        // startLoggedIn waits for the error text instead of the usual total.
        startLoggedIn(dashboard = "Failed to load dashboard data (Status: 500)")
        click("Retry")
        waitFor("Total Balance")
        assertTrue(shows("1100.00"))
    }
}
