/*
 * Draws the Bill Collection screen's top app bar: a bold white title and a back arrow that calls
 * the onNavigateBack lambda given at construction. The bar has a transparent background, white
 * content colors, and padding that keeps it below the system status bar.
 */
package com.eldavex.isp.ui.collection

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The title bar of the Bill Collection screen. Its only interactive piece
 * is the back arrow that returns to the previous screen.
 */
internal class BillCollectionTopBar(val onNavigateBack: () -> Unit) {

    /**
     * Takes no parameters and holds no state, so back navigation is decided entirely by the
     * caller's lambda.
     */
    @Composable
    operator fun invoke() {
        // With a transparent container, leaving out this padding would let the title and arrow
        // draw under the status bar's icons.
        val statusBarsPadding = Modifier.statusBarsPadding()
        // The transparent container lets the screen's own background show behind the bar, so the
        // white title and icon rely on that background for contrast.
        val appBarColors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            navigationIconContentColor = Color.White,
            titleContentColor = Color.White
        )

        TopAppBar(
            title = {
                Text(
                    text = "Bill Collection",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            },
            modifier = statusBarsPadding,
            navigationIcon = {
                IconButton(
                    onClick = onNavigateBack,
                    content = {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.White
                        )
                    }
                )
            },
            colors = appBarColors
        )
    }
}
