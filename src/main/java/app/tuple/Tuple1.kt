package app.tuple

/**
 * Holds one value, which may be null, so a stream can carry "no value" as an item.
 */
data class Tuple1<T>(val value1: T)
