/*
 * Hosts the logged-in area: a nested NavController switches between the five bottom-bar tabs,
 * while onNavigate hands routes to the app-level graph so those screens open over the whole bar.
 * select() is the one path by which a tab changes, for bar taps and dashboard shortcuts alike, so
 * every tab switch gets the same back-stack handling. DashboardScreen collects MainViewModel's
 * state, passes it to the list content, and turns errors into a snackbar before clearing them.
 */
package com.eldavex.isp.ui.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.eldavex.isp.ui.collection.BillCollectionScreen
import com.eldavex.isp.ui.history.CollectionHistoryScreen
import com.eldavex.isp.ui.navigation.Screen
import com.eldavex.isp.ui.profile.ProfileScreen

/**
 * The order here is the order of items in the bottom bar.
 */
private val bottomItems = listOf(
    BottomNavItem.Dashboard, BottomNavItem.Collection, BottomNavItem.History,
    BottomNavItem.Payments, BottomNavItem.Settings
)

/**
 * The logged-in screen: a bottom bar over Home, Collect, Ledger, Payments and Settings. Other
 * screens (printer setup, change password) open on top through onNavigate.
 */
@Composable
fun MainScreen(onNavigate: (String) -> Unit, onLogout: () -> Unit) {
    // A controller of its own, separate from the app's, so its back stack holds only tab routes.
    val tabs = rememberNavController()
    // Observed as state so the bar's selected item recomposes whenever the destination changes.
    val current by tabs.currentBackStackEntryAsState()
    val select: (String) -> Unit = { route ->
        tabs.navigate(route) {
            // Pops back to the start destination (Dashboard), saving the popped tabs' state. The
            // stack stays at Dashboard plus at most one tab, so Back from any tab lands on
            // Dashboard.
            popUpTo(tabs.graph.findStartDestination().id) { saveState = true }
            // Tapping the tab already shown does not stack a second copy of it.
            launchSingleTop = true
            // Brings back the state saved when this tab was last popped, such as scroll position.
            restoreState = true
        }
    }
    Scaffold(
        bottomBar = {
            NavigationBar {
                // An item is selected when the current destination's route equals its route
                // string.
                bottomItems.forEach { item ->
                    NavigationBarItem(
                        selected = current?.destination?.route == item.route,
                        onClick = { select(item.route) },
                        icon = { Icon(item.icon, item.title) },
                        label = { Text(item.title) }
                    )
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(bottom = padding.calculateBottomPadding())) {
            // Only the bottom inset from the Scaffold is applied; Dashboard is the start
            // destination that select() pops back to.
            NavHost(tabs, startDestination = BottomNavItem.Dashboard.route) {
                composable(BottomNavItem.Dashboard.route) {
                    DashboardScreen(
                        onNavigateToCollection = { select(BottomNavItem.Collection.route) },
                        onNavigateToPayments = { select(BottomNavItem.Payments.route) },
                        onNavigateToHistory = { select(BottomNavItem.History.route) },
                        onNavigateToSetup = { onNavigate(Screen.PrinterSetup.route) },
                        onNavigateToProfile = { select(BottomNavItem.Settings.route) }
                    )
                }
                composable(BottomNavItem.Collection.route) {
                    // Going back from collection selects the Dashboard tab instead of popping the
                    // stack.
                    BillCollectionScreen(onNavigateBack = { select(BottomNavItem.Dashboard.route) })
                }
                composable(BottomNavItem.History.route) { BillHistoryRoute(it) }
                composable(BottomNavItem.Payments.route) { CollectionHistoryScreen() }
                composable(BottomNavItem.Settings.route) { ProfileScreen(onNavigate = onNavigate, onLogout = onLogout) }
            }
        }
    }
}

@Composable
fun DashboardScreen(
    viewModel: MainViewModel = hiltViewModel(),
    onNavigateToCollection: () -> Unit,
    onNavigateToPayments: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToSetup: () -> Unit,
    onNavigateToProfile: () -> Unit
) {
    // Kept as a State rather than unwrapped, so the list items can read it themselves.
    val uiState = viewModel.uiState.collectAsState()
    // Starts false and is flipped to true after the first composition, which gives the section a
    // change from false to true.
    val visible = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { visible.value = true }
    // Once data has loaded, an error (a failed refresh or print) shows as a snackbar over it.
    val snackbar = remember { SnackbarHostState() }
    // With no data loaded, the error maps to null here and no snackbar is shown.
    val error = uiState.value.error.takeIf { uiState.value.data != null }
    // Keyed on the message, so each new error starts a new effect. resetError runs once
    // showSnackbar returns after the snackbar is dismissed or times out.
    LaunchedEffect(error) {
        if (error != null) {
            snackbar.showSnackbar(error)
            viewModel.resetError()
        }
    }
    // The snackbar shows at the top, clear of the receipt preview's buttons.
    Box {
        // The Scaffold's padding goes to the content so the list clears its insets.
        Scaffold { padding ->
            DashboardScreenContent(
                padding, viewModel, uiState, visible, onNavigateToProfile, onNavigateToSetup,
                onNavigateToHistory, onNavigateToPayments, onNavigateToCollection
            )
        }
        // Placed in the Box after the Scaffold, so the snackbar draws above the content.
        SnackbarHost(snackbar, Modifier.align(Alignment.TopCenter).statusBarsPadding())
    }
}
