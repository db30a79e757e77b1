/*
 * Supplies theme dimensions through a static composition local and turns the safe screen size into
 * a pixel rectangle.
 */
package tv.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity

/** Provides access to some default theme dimensions */
val localTVSizes =
    staticCompositionLocalOf<TvDimensions> {
        TvDimensions()
    }

@Composable
fun TvDimensions.toRect(): Rect {
    // The current composition's density converts the Dp sizes to pixels.
    val density = LocalDensity.current
    return Rect(
        left = 0f,
        top = 0f,
        right = with(density) { safeScreenWidth.toPx() },
        bottom = with(density) { safeScreenHeight.toPx() },
    )
}
