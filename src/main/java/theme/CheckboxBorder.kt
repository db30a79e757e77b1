package theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import tv.theme.TVBorders

/** A checkbox's frame: the brighter secondary stroke on a focused row, the primary one otherwise. */
@Composable
fun checkboxBorder(borders: TVBorders, focused: Boolean): BorderStroke =
    if (focused) borders.secondaryBorderBrush() else borders.primaryBorderBrush()
