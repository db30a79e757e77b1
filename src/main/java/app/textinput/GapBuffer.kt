package app.textinput

/**
 * A gap buffer implementation
 *
 * This class offers insert, delete, and retrieve operations over a mutable text buffer. The
 * allocated memory is usually larger than the filled text size, and the allocated memory is created
 * at initialized time or expanded when the text is inserted. The unused area is called gap.
 * In order to insert and delete text efficiently, this class moves a gap to the position where
 * users want to modify text.  Although, when the user wants to insert a text larger than the gap
 * size, this class needs to copy text to the new array.
 */
internal class GapBuffer(
    initBuffer: CharArray,
    initGapStart: Int,
    initGapEnd: Int
) {
    // The allocated memory where the text and the gap exists.
    // The area c[gapStart, gapEnd) is the gap.
    // The area c[0, gapStart) has the text.
    // The area c[gapEnd, c.size) has the text.
    private var c = initBuffer

    // The start offset of the gap (inclusive).
    private var gapStart = initGapStart

    // The end offset of the gap (exclusive).
    private var gapEnd = initGapEnd

    /**
     * The current length of the text.
     */
    fun length(): Int {
        return c.size - gapLength()
    }

    /**
     * Moves the gap to the position where users want to modify the contents.
     *
     * @param start the start offset of the region that the user wants to access.
     * @param end   the end offset of the region that the user wants to access.
     */
    private fun shiftGap(start: Int, end: Int) {
        when {
            // The region lies wholly before the gap. Text in [end, gapStart) moves to just before
            // gapEnd, and [start, end) joins the gap.
            start < gapStart && end <= gapStart -> {
                System.arraycopy(c, end, c, gapEnd - (gapStart - end), gapStart - end)
                gapEnd -= gapStart - end
                gapStart = start
            }

            // The region straddles the gap start, so no copy is needed. Logical end maps to
            // physical end + gap length.
            start < gapStart && end >= gapStart -> {
                gapEnd = end + gapLength()
                gapStart = start
            }

            else -> {
                val gapLen = gapLength()
                val newGapEnd = end + gapLen
                // The region lies after the gap. Chars up to physical start are pulled down to
                // gapStart, so gapStart ends up equal to start.
                System.arraycopy(c, gapEnd, c, gapStart, start + gapLen - gapEnd)
                gapStart += start + gapLen - gapEnd
                gapEnd = newGapEnd
            }
        }
    }

    private fun gapLength(): Int {
        return gapEnd - gapStart
    }

    /**
     * Ensures the gap can hold at least [requestSize] chars.
     *
     * The buffer size is doubled as often as needed to make room for the missing chars.
     *
     * @param requestSize the requested gap size.
     */
    private fun ensureCapacity(requestSize: Int) {
        if (requestSize <= gapLength()) {
            return
        }
        // E.g. size 8, gap 2, request 5: amount 3, and one doubling to 16 gives 8 more.
        val amount = requestSize - gapLength()
        var newSize = c.size
        do {
            newSize *= 2
        } while (newSize - c.size < amount)
        val newBuffer = CharArray(newSize)
        System.arraycopy(c, 0, newBuffer, 0, gapStart)
        // The text after the gap moves to the end of the new array, so all added room joins the
        // gap.
        System.arraycopy(
            c,
            gapEnd,
            newBuffer,
            newSize - (c.size - gapEnd),
            c.size - gapEnd
        )
        val newGapEnd = newSize - (c.size - gapEnd)
        c = newBuffer
        gapEnd = newGapEnd
    }

    /**
     * Append contents to the given [StringBuilder].
     *
     * @param builder a [StringBuilder] to append
     */
    fun appendTo(builder: StringBuilder) {
        builder.append(c, 0, gapStart)
        builder.append(c, gapEnd, c.size - gapEnd)
    }

    /**
     * Returns the character on the given position.
     *
     * @param index the position to retrieve
     * @return the character on the given offset
     */
    fun charAt(index: Int): Char {
        // Indices at or past gapStart skip over the gap in the backing array.
        return if (index < gapStart) c[index] else c[index - gapStart + gapEnd]
    }

    /**
     * Replaces the specified range, [start, end), with  the new string [text].
     *
     * @param start the inclusive start offset of the range
     * @param end   the exclusive end offset of the range
     * @param text  the new string
     */
    fun replaceRange(start: Int, end: Int, text: String) {
        // The replaced range is folded into the gap by shiftGap, so only the net growth is
        // requested. A result of zero or less needs no growth.
        ensureCapacity(text.length - (end - start))
        shiftGap(start, end)
        // Writes the new text into the front of the gap, which shiftGap has just placed at start.
        text.puStringChars(c, gapStart)
        gapStart += text.length
    }

    override fun toString(): String {
        val builder = StringBuilder()
        appendTo(builder)
        return builder.toString()
    }
}
