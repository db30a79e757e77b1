package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme

/**
 * Same secondary regular style as TilesRegularTypographyC, merged with a SpanStyle that sets
 * only textDecoration (line-through).
 */
internal object TilesStrikeThroughTypographyC {
    @Composable
    fun createStyle(): Pair<FormattedStringStyles, SpanStyle> =
        Pair(FormattedStringStyles.StrikeThrough, AppTheme.typography.label1.toSpanStyle().merge(SpanStyle(textDecoration = TextDecoration.LineThrough)))
}
