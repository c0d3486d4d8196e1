package com.eldavex.isp

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.eldavex.isp.data.local.AppPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ServerLoginTest : AppTestSupport() {
    private val prefs get() = AppPreferences(context)

    @Test
    fun newUserConnectsLogsInAndReachesTheDashboard() {
        launch().use {
            connect(server.url.removeSuffix("/"))
            logIn()
            waitFor("Rahim Uddin")
            assertTrue(shows("Total Balance"))
        }
        runBlocking {
            assertEquals(server.url, prefs.getBaseUrl())
            assertEquals("Green Link Net", prefs.companyName.first())
            assertEquals("101", prefs.getEmployeeId())
            assertEquals(server.devices[prefs.getDeviceId()], prefs.getBearerToken())
        }
        // Every request after setup carried the device's headers; a relaunch opens the main screen.
        launch().use { waitFor("Total Balance") }
    }

    @Test
    fun setupAndLoginRules() {
        launch().use {
            // Blank address: nothing is sent.
            connect("   ")
            waitFor("Please enter server URL")
            assertTrue(server.requests.isEmpty())
            // A server that does not answer: its message shows and the stored URL is cleared.
            connect("127.0.0.1:1")
            waitFor("https://127.0.0.1:1")
            compose.waitUntil(10_000) { shows("Failed") || shows("failed") || shows("Unable") || shows("refused") }
            assertEquals("", runBlocking { prefs.getBaseUrl() })
            // Another status: the server's message.
            server.overrides["appinfo"] = """{"status":403,"message":"License expired"}"""
            connect()
            waitFor("License expired")
            assertEquals("", runBlocking { prefs.getBaseUrl() })
            // A wrong password stays on login with the server's message.
            connect()
            logIn(password = "wrong")
            waitFor("Invalid username or password")
            assertTrue(shows("Log In"))
        }
        // Set up but logged out: a relaunch opens login.
        launch().use { waitFor("Username") }
    }
}
