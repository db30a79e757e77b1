/*
 * Mutable integer counter: += adds to count, and equality and hash use only count.
 */
package app.counter

data class DeltaCounter(var count: Int = 0) {

    operator fun plusAssign(that: Int) { count += that }

    override fun equals(other: Any?): Boolean = when (other) {
        is DeltaCounter -> count == other.count
        else -> false
    }

    override fun hashCode(): Int = count.hashCode()
}
