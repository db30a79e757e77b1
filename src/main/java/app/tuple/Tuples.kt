package app.tuple

/*
 * Value tuples for combined streams and memoization keys: data classes, so equal values make equal
 * keys and copy() changes one slot.
 */

data class Tuple1<out T1>(val value1: T1)

data class Tuple2<out T1, out T2>(val value1: T1, val value2: T2)

data class Tuple3<out T1, out T2, out T3>(val value1: T1, val value2: T2, val value3: T3)

data class Tuple4<out T1, out T2, out T3, out T4>(val value1: T1, val value2: T2, val value3: T3, val value4: T4)

data class Tuple5<out T1, out T2, out T3, out T4, out T5>(val value1: T1, val value2: T2, val value3: T3, val value4: T4, val value5: T5)

data class Tuple6<out T1, out T2, out T3, out T4, out T5, out T6>(val value1: T1, val value2: T2, val value3: T3, val value4: T4, val value5: T5, val value6: T6)

data class Tuple7<out T1, out T2, out T3, out T4, out T5, out T6, out T7>(val value1: T1, val value2: T2, val value3: T3, val value4: T4, val value5: T5, val value6: T6, val value7: T7)

data class Tuple10<out T1, out T2, out T3, out T4, out T5, out T6, out T7, out T8, out T9, out T10>(val value1: T1, val value2: T2, val value3: T3, val value4: T4, val value5: T5, val value6: T6, val value7: T7, val value8: T8, val value9: T9, val value10: T10)
