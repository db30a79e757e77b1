/*
 * Two composable slots that pass a string and a modifier to TextComposables.StringText.
 * firstContent limits the text to one line and ends it with an ellipsis, while secondContent uses
 * StringText's own defaults.
 */
package app.lane

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

/**
 * Text slots that show a label with the given modifier.
 */
object LaneContent {

    val firstContent: @Composable (String, Modifier) -> Unit = {
        str, mod: Modifier ->
        TextComposables.StringText(text = str, modifier = mod, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }

    val secondContent: @Composable (String, Modifier) -> Unit = {
        str, mod: Modifier ->
        TextComposables.StringText(text = str, modifier = mod)
    }

}
