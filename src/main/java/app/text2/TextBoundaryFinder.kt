/*
 * Finds the next and previous text boundaries around an offset with one break iterator built over
 * the whole text for the given locale. When no boundary exists in the requested direction, the
 * offset is returned unchanged.
 */
package app.text2

import java.text.BreakIterator
import java.util.Locale

internal class TextBoundaryFinder(locale: Locale, text: CharSequence) {

    private val breakIterator = TextBreakIterator(text, 0, text.length, locale)

    fun following(offset: Int): Int {
        // The boundary before the offset decides which search is used for the next boundary.
        val boundary = breakIterator.boundaryBefore(offset)
        val next =
            if (breakIterator.isStart(boundary)) breakIterator.followingFromBoundary(offset)
            else breakIterator.followingFrom(offset)
        // DONE means no boundary follows, so the caller stays at the offset.
        return if (next != BreakIterator.DONE) next else offset
    }

    fun preceding(offset: Int): Int {
        val boundary = breakIterator.boundaryAfter(offset)
        val previous =
            if (breakIterator.isEnd(boundary)) breakIterator.precedingFromBoundary(offset)
            else breakIterator.precedingFrom(offset)

        // DONE means no boundary precedes, so the caller stays at the offset.
        return if (previous != BreakIterator.DONE) previous else offset
    }
}
