/*
 * Declares the app's top-level routes on the given NavHostController, starting at Splash. Splash,
 * server setup and login each pop themselves off the stack when they move on, so Back never
 * returns to them. The navigate, back and logout lambdas are passed to screens that open or leave
 * routes. PlaceholderScreen fills a route with a centred title.
 */
package com.eldavex.isp.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.eldavex.isp.ui.login.LoginScreen
import com.eldavex.isp.ui.main.BillHistoryRoute
import com.eldavex.isp.ui.main.MainScreen
import com.eldavex.isp.ui.printer.PrinterSetupScreen
import com.eldavex.isp.ui.profile.ChangePasswordScreen
import com.eldavex.isp.ui.profile.ProfileScreen
import com.eldavex.isp.ui.setup.ServerSetupScreen
import com.eldavex.isp.ui.splash.SplashScreen

/**
 * The app's screens. Setup leads to login, login to main; logging out returns to login with the
 * back stack cleared.
 */
@Composable
fun AppNavGraph(navController: NavHostController) {
    // Pushes the route over the current screen, keeping the current screen beneath it.
    val navigate: (String) -> Unit = { navController.navigate(it) }
    // Back buttons pop one entry; the Boolean result is not used.
    val back: () -> Unit = { navController.popBackStack() }
    val logout: () -> Unit = {
        navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } }
    }
    NavHost(navController = navController, startDestination = Screen.Splash.route) {
        composable(Screen.Splash.route) {
            // SplashScreen picks the next route; removing splash inclusively means Back from that
            // route leaves the app instead of returning to splash.
            SplashScreen { route ->
                navController.navigate(route) { popUpTo(Screen.Splash.route) { inclusive = true } }
            }
        }
        composable(Screen.ServerSetup.route) {
            ServerSetupScreen {
                // Setup is removed as login opens, so Back from login does not reopen setup.
                navController.navigate(Screen.Login.route) { popUpTo(Screen.ServerSetup.route) { inclusive = true } }
            }
        }
        composable(Screen.Login.route) {
            LoginScreen {
                navController.navigate(Screen.Main.route) { popUpTo(Screen.Login.route) { inclusive = true } }
            }
        }
        composable(Screen.Main.route) { MainScreen(onNavigate = navigate, onLogout = logout) }
        // The content lambda comes from a shared object field instead of being written inline.
        composable(Screen.BillCollection.route, content = NavGraphScreens.billCollectionPlaceholder)
        // Bill history is also reachable here, outside the tab host, with the same route handler.
        composable(Screen.BillHistory.route) { BillHistoryRoute(it) }
        composable(Screen.PrinterSetup.route) { PrinterSetupScreen(onNavigateBack = back) }
        // The top-level profile route gets the same logout behaviour as the Settings tab.
        composable(Screen.Profile.route) { ProfileScreen(onNavigate = navigate, onLogout = logout) }
        composable(Screen.ChangePassword.route) { ChangePasswordScreen(onNavigateBack = back) }
    }
}

@Composable
fun PlaceholderScreen(title: String) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(title) }
}
