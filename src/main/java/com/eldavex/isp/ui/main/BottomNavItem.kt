/*
 * Defines the fixed set of bottom navigation tabs, pairing each route string with a label and
 * icon.
 */
package com.eldavex.isp.ui.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Sealed, so these five objects are the only possible tabs, and each is a singleton.
 */
sealed class BottomNavItem(val route: String, val title: String, val icon: ImageVector) {
    object Dashboard : BottomNavItem("bottom_dashboard", "Home", Icons.Default.Dashboard)
    object Collection : BottomNavItem("bottom_collection", "Collect", Icons.Default.Payment)
    object History : BottomNavItem("bottom_history", "Ledger", Icons.Default.History)
    object Payments : BottomNavItem("bottom_payments", "Payments", Icons.Default.Receipt)
    /**
     * Unlike the other four tabs, this route has no bottom_ prefix, and its title does not match
     * its route.
     */
    object Settings : BottomNavItem("profile_screen", "Settings", Icons.Default.Settings)
}
