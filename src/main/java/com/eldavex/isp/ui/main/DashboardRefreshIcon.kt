/*
 * Draws the dashboard's refresh glyph, tinted white at a fixed 20dp size.
 */
package com.eldavex.isp.ui.main

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun DashboardRefreshIcon() {
    // The arguments are positional: the second is the accessibility content description, and the
    // fourth is the tint.
    Icon(Icons.Default.Refresh, "Refresh", Modifier.size(20.dp), Color.White)
}
