/*
 * Icon button that inverts a Boolean state on each tap. The caller owns that state and chooses
 * which icon matches it.
 */
package com.eldavex.isp.ui.profile

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
internal fun CurrentPasswordVisibilityToggle(isPasswordVisible: MutableState<Boolean>, visibilityIcon: ImageVector) {
    // Writing the MutableState makes Compose recompose everything that reads it.
    IconButton(onClick = { isPasswordVisible.value = !isPasswordVisible.value }) {
        CurrentPasswordVisibilityToggleIcon(visibilityIcon)
    }
}
