/*
 * Renders a button's inner content as a white spinner or a text label, depending on isLoading. As
 * a RowScope extension, it can only be called inside a Row-scoped content lambda.
 */
package com.eldavex.isp.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Button content: a small spinner while the request runs, the label otherwise.
@Composable
internal fun RowScope.ChangePasswordButtonContent(isLoading: Boolean) {
    if (isLoading) {
        // The fixed 16dp size and 2dp stroke keep the spinner small inside the button row.
        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Text("Change Now")
    }
}
