package de.meldalio.android.compose.ui.molecules.tile

import J.Composer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme
import w0.q_2

/**
 * Mirrors the A variant with secondaryRegularStyle() in place of regularStyle(). n is never read,
 * and f gets its own key.
 */
internal object TilesRegularTypographyC : (Composer, Int) -> Pair<FormattedStringStyles, q_2> {
    override operator fun invoke(composer: Composer, n: Int): Pair<FormattedStringStyles, q_2> {
        composer.f(1839039576)
        val pair: Pair<FormattedStringStyles, q_2> = Pair(FormattedStringStyles.Regular, AppTheme.INSTANCE.typography(composer, 6).secondaryRegularStyle().M())
        composer.O()
        return pair
    }
}
