/*
 * Renders the bill history screen as a navigation destination within an animated content scope.
 */
package com.eldavex.isp.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.eldavex.isp.ui.history.BillHistoryScreen

@Composable
fun AnimatedContentScope.BillHistoryRoute(backStackEntry: NavBackStackEntry) { BillHistoryScreen() }
