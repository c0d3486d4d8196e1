/*
 * Shared Compose pieces used by several screens: a full-screen offline overlay, the customer
 * search field and a single search-result row. None of them holds state; each draws what its
 * caller passes and reports taps and text back through callbacks.
 */
package com.eldavex.isp.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Covers the whole app while the device has no network; it swallows every touch.
 */
@Composable
fun NoInternetOverlay(visible: Boolean) {
    // Returning early adds nothing to the layout, so a hidden overlay takes no space and blocks no
    // touch.
    if (!visible) return
    // The 85% black backdrop leaves the screen faintly visible beneath the message.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .clickable(enabled = true) { },
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.Default.WifiOff, null, Modifier.size(56.dp), Color.White)
            Text("No Internet Connection", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text("Please check your network", color = Color.White.copy(alpha = 0.8f))
        }
    }
}

/**
 * The customer search field; a small spinner shows while isSearchVisible is set.
 */
@Composable
fun AppSearchBar(query: String, onQueryChange: (String) -> Unit, isSearchVisible: Boolean) {
    // The field is fully controlled: it shows only the query passed in, so the caller must feed
    // each change back or typing has no visible effect.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        placeholder = { Text("Search customer") },
        leadingIcon = { Icon(Icons.Default.Search, null) },
        trailingIcon = { if (isSearchVisible) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Color.White, unfocusedContainerColor = Color.White
        )
    )
}

/**
 * A full-width white row for one search hit, and the whole row takes the tap, not just the text.
 */
@Composable
fun SearchResultItem(label: String, onClick: () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickable(onClick = onClick)
    ) {
        // The padding sits inside the clickable Column, which widens the tap target.
        Text(label, Modifier.padding(16.dp), color = Color.Black)
        // Each row draws its own divider, so the last hit gets one too.
        HorizontalDivider()
    }
}
