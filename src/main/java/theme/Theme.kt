package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import primitives.Gradient
import tv.theme.AppTheme

/**
 * The theme as the lane performance demo reads it, on the app's theme (AppTheme): its lane title,
 * icon tint, page margin and the gradient layers it draws over the page.
 */
object Theme {
    object Typography {
        val laneTitle: TextStyle @Composable @ReadOnlyComposable get() = AppTheme.typography.title
    }

    object Colors {
        val iconTint: Color get() = Color.White
    }

    object Spacing {
        val pageMargin: Dp @Composable @ReadOnlyComposable get() = AppTheme.spacing.pageStart
    }

    object Gradients {
        /** Two layers of [color] fading out, from the top and from the start. */
        fun colored(color: Color): List<Gradient> = listOf(
            Brush.verticalGradient(listOf(color.copy(alpha = 0.3f), Color.Transparent)),
            Brush.horizontalGradient(listOf(color.copy(alpha = 0.3f), Color.Transparent)),
        )

        /** Three dark layers, from the bottom, the end and the top. */
        val neutral: List<Gradient> = listOf(
            Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.3f))),
            Brush.horizontalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.3f))),
            Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.3f), Color.Transparent)),
        )
    }

    val typography get() = Typography
    val colors get() = Colors
    val spacing get() = Spacing
    val gradients get() = Gradients
}
