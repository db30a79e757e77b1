package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme

/**
 * Pairs the Bold label with the bold body style (primary items).
 */
internal object TilesBoldTypographyA {
    @Composable
    fun createStyle(): Pair<FormattedStringStyles, SpanStyle> =
        Pair(FormattedStringStyles.Bold, AppTheme.typography.bold.textStyle.toSpanStyle())
}
