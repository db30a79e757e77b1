package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme

/**
 * Uses the base style where the A variant uses the regular style. TilesBoldTypographyB resolves
 * to this same style.
 */
internal object TilesRegularTypographyB {
    @Composable
    fun createStyle(): Pair<FormattedStringStyles, SpanStyle> =
        Pair(FormattedStringStyles.Regular, AppTheme.typography.body2First.toSpanStyle())
}
