package app.tuple

/**
 * Holds one value, which may be null, so a stream can carry "no value" as an item.
 */
data class Tuple1<T>(val value1: T) {
    /** The value, as the notification client reads it. */
    val first: T get() = value1

    /** The value, as the hidden menu's Amazon test reads it. */
    val value: T get() = value1

    /** No value yet (the Amazon test's first state). */
    @Suppress("UNCHECKED_CAST")
    constructor(none: Nothing?, absent: Unit = Unit) : this(none as T)
}
