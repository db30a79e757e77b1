/*
 * Joins a list of colored items into one styled text, uppercasing each item's text and coloring it
 * by its parsed hex color.
 */
package app.channel2

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import vod.output.ColoredText
import java.util.Locale

fun <T : ColoredText> List<T>.toAnnotatedText(): AnnotatedString? = if (isEmpty()) {
    null
} else {
    var text: AnnotatedString = AnnotatedString("")

    for (item in this) {
        // Null text adds nothing, and other text gets a trailing space, so items "a" and "b" yield
        // "A B ".
        text += item.text?.let { t ->
            AnnotatedString(
                text = "$t ".uppercase(Locale.ROOT),
                spanStyle = item.color?.parseHexColor()?.let { c ->
                    SpanStyle(color = c)
                } ?: SpanStyle()
            )
        } ?: AnnotatedString(text = "")
    }

    text
}
