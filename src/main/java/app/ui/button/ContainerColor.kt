/*
 * Returns the theme's selected container color when selected, otherwise the surface color at 80%
 * alpha.
 */
package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import tv.theme.AppTheme

val containerColor: @Composable (Boolean) -> Color = { isSelected ->
    if (isSelected) AppTheme.colors.containerSelected
    else AppTheme.colors.surface.copy(alpha = 0.8f)
}
