/*
 * Bundles the size, padding, spacing, text styles and progress color of an infographic into one
 * immutable value with defaults, so callers override only the fields they need by named arguments
 * or copy().
 */
package app.infographic

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.lane.TextComposables
import tv.theme.AppTheme

/**
 * Dp defaults are halved literals: icon 72/2 = 36dp, padding 66/2 = 33dp on every side, text
 * spacing 0dp; style and color fields are composable lambdas, so they read the current text style
 * and theme only when invoked during composition.
 */
data class InfographicBehavior(
    val size: Modifier = Modifier.size(InfographicDefaults.Sizes.M_INFOGRAPHIC_ICON_SIZE),
    val iconSize: Dp = Dp(72f) / 2,
    val padding: PaddingValues = PaddingValues(Dp(66f) / 2, Dp(66f) / 2, Dp(66f) / 2, Dp(66f) / 2),
    val textSpacing: Dp = Dp(0f) / 2,
    val textStyle: @Composable () -> TextStyle = { TextComposables.LocalTextStyle.current },
    val unitTextStyle: @Composable () -> TextStyle = { TextComposables.LocalTextStyle.current },
    val progressColor: @Composable () -> Color = { AppTheme.colors.primary },
)
