package util

/** A value that may be missing, as an Rx stream carries it: RxJava 3 emits no nulls, so a missing one is a NullableValue holding null. */
data class NullableValue<T>(val value: T?)
