/*
 * Walks the set in insertion order, starting at the given first element and following each
 * element's next link in the map until as many elements as the map holds have been returned.
 */
package collections.persistent2

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

/** Iterator implementation for [PersistentHashSet]. */
open class PersistentHashSetIterator<E>(
    private var next: Any?,
    private val map: Map<E, ElementLinks>
) : Iterator<E> {

    private var index: Int = 0

    /**
     * Iteration ends on count, so the final element's next link is never followed.
     */
    private val hasNext get() = index < map.size

    // Guard
    private fun ensureHasNext() { if (! hasNext) throw NoSuchElementException() }

    override fun hasNext() = hasNext

    @Suppress("UNCHECKED_CAST")
    override fun next(): E {
        ensureHasNext()
        val elem = next
        index++
        next = (map[elem]
            ?: throw ConcurrentModificationException(
                "Hash code of an element ($elem) has changed after it was added" +
                        " to the persistent set.")).next
        return elem as E
    }
}
