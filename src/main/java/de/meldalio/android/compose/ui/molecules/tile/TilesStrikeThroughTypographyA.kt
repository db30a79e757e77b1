package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme

/**
 * Same regular style as TilesRegularTypographyA, merged with a SpanStyle that sets only
 * textDecoration (line-through).
 */
internal object TilesStrikeThroughTypographyA {
    @Composable
    fun createStyle(): Pair<FormattedStringStyles, SpanStyle> =
        Pair(FormattedStringStyles.StrikeThrough, AppTheme.typography.regular.textStyle.toSpanStyle().merge(SpanStyle(textDecoration = TextDecoration.LineThrough)))
}
