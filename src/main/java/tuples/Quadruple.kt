package tuples

/** Four values in argument order, as Pair and Triple hold two and three (destructured by position). */
data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)
