package de.meldalio.android.compose.ui.molecules.tile

import J.Composer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme
import w0.q_2

/**
 * Labelled Bold but built from baseStyle().M(), the same style TilesRegularTypographyB returns. n
 * is never read.
 */
internal object TilesBoldTypographyB : (Composer, Int) -> Pair<FormattedStringStyles, q_2> {
    override operator fun invoke(composer: Composer, n: Int): Pair<FormattedStringStyles, q_2> {
        composer.f(999998519)
        val pair: Pair<FormattedStringStyles, q_2> = Pair(FormattedStringStyles.Bold, AppTheme.INSTANCE.typography(composer, 6).baseStyle().M())
        composer.O()
        return pair
    }
}
