/*
 * Supplies a placeholder body for the bill collection destination.
 */
package com.eldavex.isp.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object NavGraphScreens {
    /**
     * Matches a navigation destination's content type; the back stack entry is ignored.
     */
    internal val billCollectionPlaceholder: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PlaceholderScreen("Bill Collection")
    }
}
