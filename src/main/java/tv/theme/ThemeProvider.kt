/*
 * Wraps content in a theme chosen by name: "secondary" selects the secondary colors and any other
 * name the defaults, which are provided with default font weights through composition locals,
 * along with a matching text style.
 */
package tv.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import app.lane.TextComposables.ProvideTextStyle

@Composable
fun ProvideTheme(name: String = "default", content: @Composable () -> Unit) {
    // Keyed on name, so the color set is rebuilt only when name changes.
    val colorList = remember(name) {
        when (name) {
            "secondary" -> EventClock.secondaryColors()
            else -> EventClock.defaultColors()
        }
    }

    val fontList = remember(name) {
        FontWeights.defaults()
    }

    CompositionLocalProvider(
        EventClock.localColors() provides colorList,
        FontWeights.localFontWeights() provides fontList
    ) {
        // The content color, merged in last, replaces any color in the font list's base style.
        ProvideTextStyle(
            fontList.textStyle().merge(
                TextStyle(color = colorList.contentColor())
            ),
            content
        )
    }
}
