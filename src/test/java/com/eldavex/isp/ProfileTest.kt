/*
 * Drives the change-password screen through the AppTestSupport helpers against the test server. It
 * checks that a successful change makes the server refuse the old password and accept the new one,
 * and that refused changes leave the server's stored password as it was.
 */
package com.eldavex.isp

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.eldavex.isp.data.local.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileTest : AppTestSupport() {

    /**
     * Fills the three fields in this order and submits; each caller then waits for the message it
     * expects.
     */
    private fun changePassword(current: String, new: String, retype: String) {
        type("Current Password", current)
        type("New Password", new)
        type("Retype Password", retype)
        click("Change Now")
    }

    /**
     * Starts logged in and opens the form through Settings; waiting for "ID: 101" and then the
     * field label keeps each click from running before its screen is shown.
     */
    private fun openChangePassword() {
        startLoggedIn()
        click("Settings")
        waitFor("ID: 101")
        click("Change Password")
        waitFor("Current Password")
    }

    @Test
    fun collectorChangesThePasswordLogsOutAndLogsInWithTheNewOne() {
        openChangePassword()
        changePassword("collect123", "fresh456", "fresh456")
        waitFor("Password changed successfully")
        click("Back")
        waitFor("Green Link Net")
        assertTrue(shows("Rahim Uddin"))
        click("Logout")
        // The server must now refuse the old password, so the change reached the server.
        logIn(password = "collect123")
        waitFor("Invalid username or password")
        logIn(password = "fresh456")
        waitFor("Total Balance")
    }

    @Test
    fun profileRules() {
        openChangePassword()
        changePassword("wrong", "fresh456", "fresh456")
        waitFor("Current password is incorrect")
        changePassword("collect123", "fresh456", "other789")
        waitFor("New passwords do not match")
        // Neither refused attempt changed the password the server holds.
        assertEquals("collect123", server.employees.first().password)
        // Logout keeps the server address: a relaunch opens login.
        click("Back")
        waitFor("Logout")
        click("Logout")
        waitFor("Username")
        runBlocking { assertEquals(server.url, AppPreferences(context).getBaseUrl()) }
        launch()
        waitFor("Username")
    }
}
