package de.meldalio.android.compose.ui.molecules.tile

import J.Composer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme
import w0.q_2

/**
 * Pairs the Regular label with regularStyle().M(). The Int argument n is never read, and f gets a
 * key no other object here uses.
 */
internal object TilesRegularTypographyA : (Composer, Int) -> Pair<FormattedStringStyles, q_2> {
    override operator fun invoke(composer: Composer, n: Int): Pair<FormattedStringStyles, q_2> {
        composer.f(-496020389)
        val pair: Pair<FormattedStringStyles, q_2> = Pair(FormattedStringStyles.Regular, AppTheme.INSTANCE.typography(composer, 6).regularStyle().M())
        composer.O()
        return pair
    }
}
