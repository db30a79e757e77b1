package app.tuple

/**
 * Holds one value, which may be null, so a stream can carry "no value" as an item.
 */
data class Tuple1<T>(val value1: T) {
    /** The value, as the notification client reads it. */
    val first: T get() = value1
}
