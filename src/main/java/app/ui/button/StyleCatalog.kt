package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import tv.theme.AppTheme

/**
 * Format string styles and their text styles, bundled here.
 */
interface StyleCatalog {
    companion object StyleList : StyleCatalog {
        /** The catalog as the demo pages name it (`StyleCatalog.STYLES.ButtonIcon(...)`). */
        val STYLES: StyleCatalog get() = this

        /** The standard (default) button style, as the player buttons demo names it. */
        val Standard: StyleCatalog get() = DefaultHolder

        /** The default button style, as the layer dialog demo names it. */
        val Default: StyleCatalog get() = DefaultHolder

        /**
         * Entries are composable lambdas so theme typography is read during composition, not when
         * the companion object is initialized.
         */
        val styles: List<@Composable () -> Pair<FormattedStringStyles, TextStyle>> = listOf(
            {
                FormattedStringStyles.Regular to AppTheme.typography.regular.textStyle
            },
            {
                FormattedStringStyles.Bold to AppTheme.typography.bold.textStyle
            },
            {
                // Strike-through reuses the regular style, adding only a line-through decoration.
                FormattedStringStyles.StrikeThrough to AppTheme.typography.regular.textStyle.copy(
                    textDecoration = TextDecoration.LineThrough,
                )
            },
        )
    }

    object ButtonComponents : StyleCatalog {
        val buttonHeight: Dp = 72.dp / 2
        val hintTextHeight: Dp = 40.dp / 2
        val minWidth: Dp = 160.dp / 2
        val maxWidth: Dp = 720.dp / 2
    }

    /** The default button style. */
    object DefaultHolder : StyleCatalog
}

/** The height of the icon row of a button in the given style (the button's height). */
fun buttonIconHeight(style: StyleCatalog): Dp = StyleCatalog.ButtonComponents.buttonHeight

/** The height of a button in the given style. */
fun buttonHeight(style: StyleCatalog): Dp = StyleCatalog.ButtonComponents.buttonHeight
