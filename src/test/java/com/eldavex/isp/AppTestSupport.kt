package com.eldavex.isp

import android.content.Context
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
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

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    /** Closes every activity the test started, so that none outlives it, then the server. */
    @After
    fun stopServer() {
        scenarios.forEach { it.close() }
        server.stop()
    }

    fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }

    /** Waits for a text, letting the main looper's clock run meanwhile (debounces, delays). */
    fun waitFor(text: String, timeout: Long = 20_000) = until(timeout) { shows(text) }

    fun until(timeout: Long = 20_000, condition: () -> Boolean) = try {
        compose.waitUntil(timeout) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            condition()
        }
    } catch (e: Throwable) {
        println(compose.onRoot(useUnmergedTree = true).printToString())
        throw e
    }

    /** Lets the time pass on the wall clock and the main looper, e.g. for a late answer to arrive. */
    fun pause(millis: Long) = System.currentTimeMillis().let { start -> until { System.currentTimeMillis() - start > millis } }

    fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    fun click(text: String) = compose.onAllNodesWithText(text)[0].performClick()

    fun clickIcon(description: String) = compose.onNodeWithContentDescription(description).performClick()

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

    /** A new install: connects to the server, logs in and waits for the dashboard to show. */
    fun startLoggedIn(dashboard: String = "Total Balance") {
        launch()
        connect()
        logIn()
        waitFor(dashboard)
    }
}
