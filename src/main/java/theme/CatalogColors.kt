package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import tv.theme.TvDimensions

/** The page's background colour, which a catalog's theme may replace for its content. */
val LocalBackgroundColor = staticCompositionLocalOf { Color.Black }

/** The space kept below each scrolled section: the theme's spacing. */
@Composable
fun rememberScrollSpacing(dimensions: TvDimensions): Dp = remember(dimensions) { dimensions.spacing }
