package app.textinput

/**
 * Copies the content of this string into a specified array.
 *
 * @param destination the array to copy to.
 * @param destinationOffset the position in the array to copy to.
 * @param startIndex the start (inclusive) of the range in this string to copy from.
 * @param endIndex the end (exclusive) of the range in this string to copy from.
 * @throws IndexOutOfBoundsException if any index is out of bounds or if [destination] array
 * is not large enough to contain the range starting at [destinationOffset].
 */
internal fun String.getCharsInto(
    destination: CharArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
) {
    // Copies endIndex - startIndex chars. [destination] needs room for them from
    // [destinationOffset], or this throws.
    toCharArray(destination, destinationOffset, startIndex, endIndex)
}
