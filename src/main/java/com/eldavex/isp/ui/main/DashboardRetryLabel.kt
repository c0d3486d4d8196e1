/*
 * Shows white Retry text, declared on RowScope so it can only be used inside a Row.
 */
package com.eldavex.isp.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.DashboardRetryLabel() {
    Text("Retry", color = Color.White)
}
