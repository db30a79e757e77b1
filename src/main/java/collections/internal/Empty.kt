package collections.internal

/**
 * Marks a link or an end that holds no element (null is a valid element).
 */
object Empty
