package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme

/**
 * Pairs Bold with the secondary bold style, unlike the B variant, which reuses its Regular style.
 */
internal object TilesBoldTypographyC {
    @Composable
    fun createStyle(): Pair<FormattedStringStyles, SpanStyle> =
        Pair(FormattedStringStyles.Bold, AppTheme.typography.label1Second.toSpanStyle())
}
