package de.meldalio.android.compose.ui.molecules.tile

import J.Composer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme
import w0.q_2

/**
 * Pairs the Bold label with boldStyle().M(). n is unused, and the key given to f is unique among
 * these objects.
 */
internal object TilesBoldTypographyA : (Composer, Int) -> Pair<FormattedStringStyles, q_2> {
    override operator fun invoke(composer: Composer, n: Int): Pair<FormattedStringStyles, q_2> {
        composer.f(1989043322)
        val pair: Pair<FormattedStringStyles, q_2> = Pair(FormattedStringStyles.Bold, AppTheme.INSTANCE.typography(composer, 6).boldStyle().M())
        composer.O()
        return pair
    }
}
