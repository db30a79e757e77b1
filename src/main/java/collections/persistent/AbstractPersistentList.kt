/*
 * Base class for persistent lists that leaves the builder, size, indexed access and positioned
 * iterators to subclasses and derives the other operations from them. Bulk addition goes through a
 * builder, membership goes through indexOf, and plain iteration starts a list iterator at index 0.
 */
package collections.persistent

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList

internal abstract class AbstractPersistentList<E> : AbstractList<E>(), PersistentList<E> {
    abstract override fun builder(): PersistentList.Builder<E>

    abstract override fun get(index: Int): E

    /**
     * Adds every element to one builder and builds once, so the call produces a single new list.
     */
    override fun addAll(elements: Collection<E>): PersistentList<E> {
        val builder = builder()
        builder.addAll(elements)
        return builder.build()
    }

    override fun contains(element: E): Boolean = indexOf(element) != -1

    override fun containsAll(elements: Collection<E>): Boolean {
        if (elements.isEmpty()) return true
        for (element in elements) {
            if (!contains(element)) return false
        }
        return true
    }

    abstract override val size: Int

    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> =
        super<PersistentList>.subList(fromIndex, toIndex)

    override fun iterator(): Iterator<E> = listIterator()

    override fun listIterator(): ListIterator<E> = listIterator(0)

    abstract override fun listIterator(index: Int): ListIterator<E>
}
