/*
 * Checks the first screen. On a new install the setup screen shows, and tapping Connect with no
 * URL gives an error. Once a URL is stored, a new launch opens the login screen.
 */
package com.eldavex.isp

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.eldavex.isp.data.local.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest : AppTestSupport() {

    @Test
    fun newInstallShowsServerSetupAndStoredUrlShowsLogin() {
        launch().use {
            waitFor("Server URL")
            click("Connect")
            waitFor("Please enter server URL")
        }
        // The URL is written straight to preferences, which @Before cleared, so the second launch
        // skips setup.
        runBlocking { AppPreferences(context).setBaseUrl(server.url) }
        launch().use { waitFor("Username") }
    }
}
