/*
 * Shows a white spinner centred on BrandPrimary while SplashViewModel works out the first route.
 * It then hands that route to onNavigate.
 */
package com.eldavex.isp.ui.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import com.eldavex.isp.ui.theme.BrandPrimary

@Composable
fun SplashScreen(viewModel: SplashViewModel = hiltViewModel(), onNavigate: (String) -> Unit) {
    val destination by viewModel.destination.collectAsState()
    // While destination is null nothing happens. Because the effect is keyed on destination,
    // onNavigate runs once for each new route value.
    LaunchedEffect(destination) { destination?.let(onNavigate) }
    Box(Modifier.fillMaxSize().background(BrandPrimary), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Color.White)
    }
}
