package de.meldalio.android.compose.ui.molecules.tile

import J.Composer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme
import w0.q_2

/**
 * Uses baseStyle() where the A variant uses regularStyle(). TilesBoldTypographyB resolves to this
 * same style, and n is unused.
 */
internal object TilesRegularTypographyB : (Composer, Int) -> Pair<FormattedStringStyles, q_2> {
    override operator fun invoke(composer: Composer, n: Int): Pair<FormattedStringStyles, q_2> {
        composer.f(-1352790312)
        val pair: Pair<FormattedStringStyles, q_2> = Pair(FormattedStringStyles.Regular, AppTheme.INSTANCE.typography(composer, 6).baseStyle().M())
        composer.O()
        return pair
    }
}
