package theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Fills of focused controls; a screen may provide its own through LocalFocusColors.
 */
data class FocusColors(
    val focusedBackground: Color,
    val focusedTileBackground: Color,
)

val LocalFocusColors = staticCompositionLocalOf {
    FocusColors(focusedBackground = Color(0xFFE20074), focusedTileBackground = Color(0xFFE20074))
}
