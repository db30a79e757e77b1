package util.predicate

/**
 * Tells whether two items count as equal, by a rule of the implementing comparator.
 */
fun interface EqualityPredicate<T> {
    fun matches(a: T, b: T): Boolean
}
