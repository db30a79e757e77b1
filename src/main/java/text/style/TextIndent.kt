package text.style

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Holds text indentation related attributes that apply to paragraphs.
 *
 * @property firstLine The indentation of the first line.
 * @property restLine The indentation of the rest lines except the first line.
 */
class TextIndent(
    val firstLine: TextUnit = 0.sp,
    val restLine: TextUnit = 0.sp
) {

    /**
     * Both indents are compared as TextUnit values, so the unit counts as well as the number.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextIndent) return false
        if (firstLine != other.firstLine) return false
        if (restLine != other.restLine) return false
        return true
    }

    override fun hashCode(): Int {
        var result = firstLine.hashCode()
        result = 31 * result + restLine.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextIndent(firstLine=$firstLine, restLine=$restLine)"
    }

    companion object {
        /**
         * Value representing a lack of text indentation for first line and rest lines
         */
        val None: TextIndent = TextIndent()
    }
}
