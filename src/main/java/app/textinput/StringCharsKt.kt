package app.textinput

/**
 * Copies the content of this string into a specified array.
 *
 * @param destination the array to copy to.
 * @param destinationOffset the position in the array to copy to.
 * @throws IndexOutOfBoundsException if [destination] array is not large enough to
 * contain the string starting at [destinationOffset].
 */
public fun String.puStringChars(
    destination: CharArray,
    destinationOffset: Int,
) {
    // Copies the whole string, from index 0 to length, starting at [destinationOffset].
    putStringChars(destination, destinationOffset)
}

private fun String.putStringChars(
        destination: CharArray,
        destinationOffset: Int,
) {
    getCharsInto(destination, destinationOffset, 0, length)
}
