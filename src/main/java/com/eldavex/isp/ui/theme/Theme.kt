package com.eldavex.isp.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The brand blue of the app's bars, buttons and spinners. */
val BrandPrimary = Color(0xFF1D57BF)

@Composable
fun ISPBillsTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(primary = BrandPrimary, secondary = BrandPrimary),
        content = content
    )
}
