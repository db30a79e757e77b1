package app.util

/** A value that may be absent, for streams that can't carry null. */
data class OptionalValue<T : Any>(val value: T?)
