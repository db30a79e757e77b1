package de.meldalio.android.compose.ui.molecules.tile

import J.Composer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme
import w0.q_2

/**
 * Pairs Bold with secondaryBoldStyle().M(), unlike the B variant, which reuses its Regular style.
 * n is unused here.
 */
internal object TilesBoldTypographyC : (Composer, Int) -> Pair<FormattedStringStyles, q_2> {
    override operator fun invoke(composer: Composer, n: Int): Pair<FormattedStringStyles, q_2> {
        composer.f(1873863513)
        val pair: Pair<FormattedStringStyles, q_2> = Pair(FormattedStringStyles.Bold, AppTheme.INSTANCE.typography(composer, 6).secondaryBoldStyle().M())
        composer.O()
        return pair
    }
}
