package com.eldavex.isp

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onRoot
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The start command (see README): boots ISPBillsApp and MainActivity under Robolectric with the
 * company-server stand-in on 127.0.0.1, and prints what the screen shows. Not a test.
 */
@RunWith(AndroidJUnit4::class)
class AppLauncher : AppTestSupport() {

    @Test
    fun start() {
        println("Company server stand-in: ${server.url}")
        launch()
        waitFor("Server URL")
        println("Screen texts:")
        printTexts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
    }

    private fun printTexts(node: SemanticsNode) {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        texts.filter { it.isNotBlank() }.forEach { println("  $it") }
        node.children.forEach(::printTexts)
    }
}
