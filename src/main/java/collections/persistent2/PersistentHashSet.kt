package collections.persistent2

import app.collections.PersistentSet
import collections.internal.Empty
import kotlinx.collections.immutable.PersistentMap as PersistentHashMap
import kotlinx.collections.immutable.persistentHashMapOf

/**
 * Insertion-ordered set. Each element maps to ElementLinks with its previous and next neighbours,
 * so the map doubles as a linked list. first and last hold the two ends, or Empty while the set
 * has no elements.
 */
class PersistentHashSet<E : Any>
constructor(
    private val first: Any?,
    private val last: Any?,
    private val map: PersistentHashMap<E, ElementLinks>
) : AbstractSet<E>(), PersistentSet<E> {

    override val size: Int get() = map.size

    /**
     * Adding an element that is already present keeps its place in the order and returns this
     * instance.
     */
    override fun add(element: E): PersistentSet<E> = when {

        // Already present
        element in map -> this

        // No elements yet - set first and last to the same value
        isEmpty() -> {
            val newMap = map.put(element, ElementLinks())
            PersistentHashSet(element, element, newMap)
        }

        // Insert into ordered linked list
        else -> {
            // The set is not empty here, so last holds a real element. Its links are rewritten to
            // point at the new element before the new entry is stored with previous = oldLast.
            val oldLast = last as E
            val oldLastLinks = map[oldLast]!!
            val map2 = map.put(oldLast, oldLastLinks.withNext(element))
            val newMap = map2.put(element, ElementLinks(previous = oldLast))
            PersistentHashSet(first, element, newMap)
        }
    }

    override operator fun contains(element: E) = map.containsKey(element)

    override fun iterator(): Iterator<E> = PersistentHashSetIterator(first, map)

    override fun remove(element: E): PersistentSet<E> {

        // Removing an absent element returns the same instance.
        return if (!map.containsKey(element)) this else {

            /* Get element links.
             * NOTE: There are quite a few scenarios here to keep in mind
             * 1. Only one element in the set - the set will get emptied
             * 2. The last element of the set is removed
             * 3. The first element of the set is removed
             * 4. An element in the middle of the set is removed. */

            // Safe to cast, because we checked for containment above.
            val elementLinks = map[element] !!

            // Remove element from map
            val map1 = map.remove(element)

            // Remove element from previous
            val map2 = if (! elementLinks.hasPrevious) map1 else {
                // The previous neighbour takes over the removed element's next. If the removed
                // element was last, that next carries no element.
                val previous = elementLinks.previous as E
                val previousLinks = map1[previous]!!
                map1.put(previous, previousLinks.withNext(elementLinks.next))
            }

            // Remove element from next
            val map3 = if (! elementLinks.hasNext) map2 else {
                val nextElement = elementLinks.next as E
                val nextElementNext = map2[nextElement]!!
                map2.put(nextElement, nextElementNext.withPrevious(elementLinks.previous))
            }

            // Only the first element has no previous. Removing it makes its next the new first,
            // and for a single element that leaves the set with no elements.
            val newFirst = when {
                elementLinks.hasPrevious -> first
                else -> elementLinks.next
            }

            val newLast = when {
                elementLinks.hasNext -> last
                else -> elementLinks.previous
            }

            PersistentHashSet(newFirst, newLast, map3)
        }
    }

    companion object {

        @Suppress("RemoveExplicitTypeArguments")
        private val EMPTY: PersistentHashSet<Any> = PersistentHashSet<Any>(
            first = Empty,
            last = Empty,
            map = persistentHashMapOf<Any, ElementLinks>()
        )

        /**
         * One shared empty instance serves every element type. It holds no elements, so no E value
         * is ever read through the cast.
         */
        @Suppress("UNCHECKED_CAST")
        fun <E : Any> empty(): PersistentSet<E> = EMPTY as PersistentSet<E>
    }
}
