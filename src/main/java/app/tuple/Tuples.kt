package app.tuple

/*
 * Value tuples for combined streams and memoization keys: data classes, so equal values make equal
 * keys and copy() changes one slot.
 */

data class Tuple2<T1, T2>(val value1: T1, val value2: T2)

data class Tuple3<T1, T2, T3>(val value1: T1, val value2: T2, val value3: T3)

data class Tuple4<T1, T2, T3, T4>(val value1: T1, val value2: T2, val value3: T3, val value4: T4)

data class Tuple5<T1, T2, T3, T4, T5>(val value1: T1, val value2: T2, val value3: T3, val value4: T4, val value5: T5)

data class Tuple6<T1, T2, T3, T4, T5, T6>(val value1: T1, val value2: T2, val value3: T3, val value4: T4, val value5: T5, val value6: T6)

data class Tuple7<T1, T2, T3, T4, T5, T6, T7>(val value1: T1, val value2: T2, val value3: T3, val value4: T4, val value5: T5, val value6: T6, val seventh: T7) {
    // callers read the slots under their ordinal names too
    val first: T1 get() = value1
    val second: T2 get() = value2
    val third: T3 get() = value3
    val fourth: T4 get() = value4
    val fifth: T5 get() = value5
    val sixth: T6 get() = value6
}

data class Tuple10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10>(val value1: T1, val value2: T2, val value3: T3, val value4: T4, val value5: T5, val value6: T6, val value7: T7, val value8: T8, val value9: T9, val value10: T10)

data class Tuple13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13>(val value1: T1, val value2: T2, val value3: T3, val value4: T4, val value5: T5, val value6: T6, val value7: T7, val value8: T8, val value9: T9, val value10: T10, val value11: T11, val value12: T12, val value13: T13)
