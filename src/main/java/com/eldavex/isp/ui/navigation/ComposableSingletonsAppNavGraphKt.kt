package com.eldavex.isp.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Held once in this object, so every navigation to this destination reuses the same lambda
 * instance.
 */
internal object `ComposableSingletons$AppNavGraphKt` {
    internal val `lambda-1`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PlaceholderScreen("Bill Collection")
    }
}
