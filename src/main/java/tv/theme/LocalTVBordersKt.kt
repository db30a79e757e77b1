package tv.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/** Provides access to some default theme border brushes */
val localTVBorders =
    staticCompositionLocalOf<TVBorders> {
        // Fallback when nothing is provided, so borders use the 1.5dp default width.
        TVBorders()
    }

/** Quick method to get the appropriate brush for a given focus state */
@Composable
fun TVBorders.borderBrush(selected: Boolean): BorderStroke =
    if (selected) {
        // A selected item gets the tertiary highlight and an unselected one gets the primary.
        this.tertiaryBorderBrush()
    } else {
        this.primaryBorderBrush()
    }
