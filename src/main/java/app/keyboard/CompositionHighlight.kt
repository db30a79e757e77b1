/*
 * Underlines the composition range of text that has already been transformed, while keeping the
 * original offset mapping.
 */
package app.keyboard

import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.style.TextDecoration

public class CompositionHighlight {
    public companion object {
        public fun applyCompositionStyle(compositionRange: TextRange, transformed: TransformedText): TransformedText {
            return with(
                AnnotatedString.Builder(transformed.text)
            ) {
                // The range is used as given, in transformed-text offsets, and is not passed
                // through offsetMapping.
                addStyle(
                    SpanStyle(textDecoration = TextDecoration.Underline),
                    start = compositionRange.start,
                    end = compositionRange.end,
                )
                // The old mapping still holds because adding a style changes no characters.
                TransformedText(toAnnotatedString(), transformed.offsetMapping)
            }
        }
    }
}
