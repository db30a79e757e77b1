package app.keyboard

import androidx.compose.ui.text.input.TransformedText as S_2
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle as q_2
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.style.TextDecoration

public class CompositionHighlight {
    public companion object {
        /**
         * Returns a copy of transformed's text with a decoration added between the bounds read
         * from compositionRange; transformed.a() is passed through unchanged.
         */
        public fun applyCompositionStyle(compositionRange: TextRange, transformed: S_2): S_2 {
            return with(
                AnnotatedString.Builder(transformed.text)
            ) {
                addStyle(
                    q_2(textDecoration = TextDecoration.Underline),
                    start = compositionRange.start,
                    end = compositionRange.end,
                )
                S_2(toAnnotatedString(), transformed.offsetMapping)
            }
        }
    }
}
