package app.ui.compose2

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme

interface StyleProviderRegistry {

    /** The scope of the content tiles' labels: their [Sizes] and the text [formatting]. */
    object ContentTileScope {
        object Sizes

        /** The styles a label's formatted text is drawn with. */
        val formatting get() = StyleProviderList.styleProviders
    }

    /**
     * The companion is itself a StyleProviderRegistry, so it can call the extension composables.
     */
    companion object StyleProviderList : StyleProviderRegistry {

        /**
         * These are lambdas, so the theme typography is read when each one is invoked, not when
         * the list is built.
         */
        val styleProviders = listOf<@Composable () -> Pair<FormattedStringStyles, SpanStyle>>(
            { FormattedStringStyles.Regular to AppTheme.typography.regular.textStyle.toSpanStyle() },
            { FormattedStringStyles.Bold to AppTheme.typography.bold.textStyle.toSpanStyle() },
        )

        /** The registry the label demos draw with. */
        val defaults: StyleProviderRegistry get() = this
    }
}
