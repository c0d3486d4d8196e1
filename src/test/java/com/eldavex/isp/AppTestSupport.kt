package com.eldavex.isp

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.eldavex.isp.data.local.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import stubs.server.CompanyServer

/**
 * Runs the real app from MainActivity against the company-server stand-in on 127.0.0.1.
 */
abstract class AppTestSupport {
    @get:Rule
    val compose = createEmptyComposeRule()

    lateinit var server: CompanyServer
    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        server = CompanyServer().start()
        runBlocking { context.dataStore.edit { it.clear() } }
    }

    @After
    fun stopServer() = server.stop()

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    fun waitFor(text: String, timeout: Long = 10_000) = compose.waitUntil(timeout) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    fun click(text: String) = compose.onNodeWithText(text).performClick()

    fun type(label: String, value: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)

    fun connect(url: String = server.url) {
        waitFor("Server URL")
        type("Server URL", url)
        click("Connect")
    }

    fun logIn(username: String = "collector", password: String = "collect123") {
        waitFor("Username")
        type("Username", username)
        type("Password", password)
        click("Log In")
    }

    /** A new install: connects to the server, logs in and waits for the dashboard. */
    fun startLoggedIn() {
        launch()
        connect()
        logIn()
        waitFor("Total Balance")
    }
}
