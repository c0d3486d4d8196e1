/*
 * Defines the app's navigation destinations as singleton objects, each carrying the fixed route
 * string used to reach it.
 */
package com.eldavex.isp.ui.navigation

/**
 * Being sealed, a when over Screen must cover every destination.
 */
sealed class Screen(
    val route: String,
) {
    object Splash : Screen("splash_screen")

    object ServerSetup : Screen("server_setup_screen")

    object Login : Screen("login_screen")

    object Main : Screen("main_screen")

    object BillCollection : Screen("bill_collection_screen")

    object BillHistory : Screen("bill_history_screen")

    object PrinterSetup : Screen("printer_setup_screen")

    object Profile : Screen("profile_screen")

    object ChangePassword : Screen("change_password_screen")
}
