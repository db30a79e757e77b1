package app.channel2

import java.util.Comparator

// Orders pairs by their Long second value, highest first
class LongKeyDescComparator<T> : Comparator<Any> {
    /**
     * Arguments are swapped for descending order, so pairs with a null second sort last.
     */
    override fun compare(
        a: Any?,
        b: Any?
    ) = compareValuesBy(
        a = b as Pair<T, Long?>,
        b = a as Pair<T, Long?>,
    ) { it.second }
}
