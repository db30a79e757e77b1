/*
 * Read-only vector that stores its elements in a 32-way trie plus a separate tail array. A lookup
 * first checks whether the index falls at or beyond the tail offset and, if not, walks down from
 * the root. The builder and the iterator receive the same root, tail and shift.
 */
package collections.persistent

import app.counter.checkElementIndex
import app.counter.checkPositionIndex
import app.counter.require

internal class PersistentVector<E>(
    private val root: Array<Any?>,
    private val tail: Array<Any?>,
    size: Int,
    private val rootShift: Int
) : AbstractPersistentList<E>() {
    override val size: Int = size

    init {
        // Sizes of 32 or less fail here with an IllegalArgumentException.
        kotlin.require(size > 32) { "Trie-based persistent vector should have at least 33 elements, got $size" }
        val tailOffset = ListProps.tailOffset(size)
        require(size - tailOffset <= tail.size.coerceAtMost(32))
    }

    private fun arrayFor(index: Int): Array<Any?> {
        if (index >= tailOffset()) {
            return tail
        }
        var node = root
        var level = rootShift
        while (level > 0) {
            // rootShift drops by 5 at each step, so every level uses the next five bits of the
            // index until the leaf array is reached.
            node = node[ListProps.indexAt(index, level)] as Array<Any?>
            level -= 5
        }
        return node
    }

    private fun tailOffset() = ListProps.tailOffset(size)

    override fun get(index: Int): E {
        checkElementIndex(index, size)
        val buffer = arrayFor(index)
        // The low five bits pick the slot inside a 32-element array; for example, index 70 gives
        // slot 6.
        return buffer[index and 0x1f] as E
    }

    override fun builder(): PersistentVectorBuilder<E> =
        PersistentVectorBuilder(this,root, tail, rootShift)

    override fun listIterator(index: Int): ListIterator<E> {
        checkPositionIndex(index, size)
        // rootShift / 5 + 1 is the number of arrays arrayFor visits, counting the leaf; for
        // example, a shift of 5 gives 2.
        return TrieIterator(
            root,
            tail,
            index,
            size,
            rootShift / 5 + 1
        )
    }
}
