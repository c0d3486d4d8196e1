/*
 * Draws the given vector icon without a content description, so it carries no accessibility label.
 */
package com.eldavex.isp.ui.profile

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
internal fun CurrentPasswordVisibilityToggleIcon(visibilityIcon: ImageVector) {
    Icon(visibilityIcon, contentDescription = null)
}
