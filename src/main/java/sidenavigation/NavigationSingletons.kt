/*
 * Provides one shared composable that draws an empty strip of fixed width, filling the available
 * height, in the theme's primary container color.
 */
package sidenavigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Spacer
import tv.theme.AppTheme

object NavigationSingletons {
    /**
     * requiredWidth comes after the caller's modifier, so it ignores incoming width constraints,
     * including any width that the caller's modifier sets.
     */
    val content: @Composable (Modifier) -> Unit = { modifier ->
        Spacer(
            modifier = modifier
                .requiredWidth(collapsedWidth)
                .fillMaxHeight()
                .background(color = AppTheme.currentColorScheme.primaryContainer)
        )
    }
}
