package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme

/**
 * Pairs the Regular label with the regular body style (primary items).
 */
internal object TilesRegularTypographyA {
    @Composable
    fun createStyle(): Pair<FormattedStringStyles, SpanStyle> =
        Pair(FormattedStringStyles.Regular, AppTheme.typography.regular.textStyle.toSpanStyle())
}
