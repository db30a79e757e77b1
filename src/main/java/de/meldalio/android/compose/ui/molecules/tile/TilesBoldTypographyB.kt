package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme

/**
 * Labelled Bold but built from the base style, the same style TilesRegularTypographyB returns.
 */
internal object TilesBoldTypographyB {
    @Composable
    fun createStyle(): Pair<FormattedStringStyles, SpanStyle> =
        Pair(FormattedStringStyles.Bold, AppTheme.typography.body2First.toSpanStyle())
}
