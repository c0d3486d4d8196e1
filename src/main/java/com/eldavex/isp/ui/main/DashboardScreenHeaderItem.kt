/*
 * Draws the dashboard header as a stack of three layers inside one Box. A 150 dp brand-coloured
 * band comes first, a light sheet with rounded top corners overlaps its bottom, and the header
 * content is drawn last, on top of both. Every value is read from the shared DashboardState, and
 * the refresh action calls viewModel.loadDashboard.
 */
package com.eldavex.isp.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.eldavex.isp.R
import com.eldavex.isp.ui.theme.BrandPrimary

@Composable
internal fun LazyItemScope.DashboardScreenHeaderItem(
    viewModel: MainViewModel,
    uiState: State<DashboardState>
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // This is the back layer: a faint logo watermark at 12% opacity over the brand colour.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .background(BrandPrimary)
        ) {
            val context = LocalContext.current
            AsyncImage(
                // Falls back to the bundled logo when no company logo is set
                model = ImageRequest.Builder(context)
                    .data(uiState.value.companyLogo?.takeIf { it.isNotEmpty() } ?: R.drawable.isp_logo)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(0.12f)
                    .padding(24.dp),
                contentScale = ContentScale.Fit
            )
        }
        // The sheet starts at 120 dp, so it overlaps the 150 dp band by 30 dp and its rounded
        // corners show against the brand colour.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 120.dp)
                .background(Color(0xFFF8F9FA), RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
        ) {
            // The sheet has no content of its own, so this spacer gives it its 30 dp height.
            Spacer(Modifier.height(30.dp))
        }
        // If the state holds no name the header shows "User", and it shows "0.00" when the
        // dashboard data is null.
        val employeeName = uiState.value.employeeName ?: "User"
        val companyLogo = uiState.value.companyLogo
        val photoUser = uiState.value.photoUser
        val data = uiState.value.data
        val totalBalance = data?.totalBalance ?: "0.00"
        val printerStatus = uiState.value.printerStatus
        // A new DashboardScreenLoadDashboard is created on each recomposition and passed as the
        // refresh callback; invoking it calls viewModel.loadDashboard.
        DashboardHeaderbKashStyle(employeeName, companyLogo, photoUser, totalBalance, printerStatus, DashboardScreenLoadDashboard(viewModel))
    }
}
