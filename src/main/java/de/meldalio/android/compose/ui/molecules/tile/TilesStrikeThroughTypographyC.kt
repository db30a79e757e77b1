package de.meldalio.android.compose.ui.molecules.tile

import H0.i_2
import J.Composer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme
import w0.q_2

/**
 * Same secondaryRegularStyle().M() base as TilesRegularTypographyC, passed to x with a q_2 setting
 * only textDecoration. n is never read.
 */
internal object TilesStrikeThroughTypographyC : (Composer, Int) -> Pair<FormattedStringStyles, q_2> {
    override operator fun invoke(composer: Composer, n: Int): Pair<FormattedStringStyles, q_2> {
        composer.f(1908687450)
        val pair: Pair<FormattedStringStyles, q_2> = Pair(
            FormattedStringStyles.StrikeThrough,
            AppTheme.INSTANCE.typography(composer, 6).secondaryRegularStyle().M().x(
                q_2(
                    textDecoration = i_2.b.b()
                )
            )
        )
        composer.O()
        return pair
    }
}
