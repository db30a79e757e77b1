package app.purchase

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows a voucher code spaced out as [offsetMapping] maps it: each character followed by a space,
 * and two more spaces after each full group of four but the last ("12345" shows as "1 2 3 4   5 ").
 */
class SpacedTextTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val spaced = buildString {
            text.text.forEachIndexed { index, char ->
                append(char).append(' ')
                if (index % 4 == 3 && index < 15) append("  ")
            }
        }
        return TransformedText(AnnotatedString(spaced), offsetMapping)
    }
}
