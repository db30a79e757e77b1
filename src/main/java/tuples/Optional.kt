package tuples

/** A value that may be missing, for streams that can't carry null ([value] null when it is). */
data class Optional<T>(val value: T?)
