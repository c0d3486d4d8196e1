/*
 * Hosts the whole Compose UI: after installing the splash screen and going edge to edge, it draws
 * the navigation graph and lays a no-internet overlay over it whenever the injected connectivity
 * observer reports any status other than Available.
 */
package com.eldavex.isp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.navigation.compose.rememberNavController
import com.eldavex.isp.ui.components.NoInternetOverlay
import com.eldavex.isp.ui.navigation.AppNavGraph
import com.eldavex.isp.ui.theme.ISPBillsTheme
import com.eldavex.isp.utils.ConnectivityObserver
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Filled by Hilt during super.onCreate, so it is only read inside setContent, after that call.
     */
    @Inject lateinit var connectivityObserver: ConnectivityObserver

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires.
        installSplashScreen()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            ISPBillsTheme {
                // Starting at Available keeps the overlay hidden until the observer emits its
                // first real status.
                val status by connectivityObserver.observe().collectAsState(
                    initial = ConnectivityObserver.Status.Available
                )
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    val navController = rememberNavController()
                    AppNavGraph(navController = navController)
                    // Placed after the nav graph in the same Surface, so it draws on top of it.
                    NoInternetOverlay(visible = status != ConnectivityObserver.Status.Available)
                }
            }
        }
    }
}
