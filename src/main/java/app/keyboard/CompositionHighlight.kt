package app.keyboard

import C0.S_2
import androidx.compose.ui.text.AnnotatedString
import w0.q_2

public class CompositionHighlight {
    public companion object {
        /**
         * Returns a copy of transformed's text with a decoration added between the bounds read
         * from compositionRange; transformed.a() is passed through unchanged.
         */
        public fun applyCompositionStyle(compositionRange: Long, transformed: S_2): S_2 {
            val compositionStyledText: S_2 = with(
                AnnotatedString.Builder(transformed.b())
            ) {
                addStyle(
                    q_2(textDecoration = H0.i_2.b.d()),
                    start = androidx.compose.ui.text.l_2.n(compositionRange),
                    end = androidx.compose.ui.text.l_2.i(compositionRange),
                )
                S_2(toAnnotatedString(), transformed.a())
            }
            return compositionStyledText
        }
    }
}
