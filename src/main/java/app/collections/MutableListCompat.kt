/*
 * Read-only list contract whose default subList returns an offset view over the same source list
 * instead of a copy. The view checks its range against the source size once, when it is built, and
 * reads each element by adding its start offset to the requested index. Taking a sublist of a view
 * builds a new view directly over the original source with the offsets added together, so nested
 * views never stack.
 */
package app.collections

import bounds.checkIndex
import bounds.checkRange

public interface MutableListCompat<out E: Any>: List<E>, MutableCollectionCompat<E> {
    override fun subList(fromIndex: Int, toIndex: Int): MutableListCompat<E> = SubList(this, fromIndex, toIndex)

    // Read-only view of the range [fromIndex, toIndex) of source.
    private class SubList<E: Any>(
        private val source: MutableListCompat<E>,
        private val fromIndex: Int,
        private val toIndex: Int
    ) : AbstractList<E>(), MutableListCompat<E> {
        init {
            checkRange(fromIndex, toIndex, source.size)
        }

        // Fixed when the view is created: for example, range [2, 8) gives size 6.
        private var _size: Int = toIndex - fromIndex

        override val size: Int
            get() = _size

        override fun get(index: Int): E {
            checkIndex(index, _size)
            // Offset translation: in view [2, 8), index 0 reads source[2] and index 5 reads
            // source[7].
            return source[fromIndex + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): MutableListCompat<E> {
            checkRange(fromIndex, toIndex, _size)
            // Offsets are added to this view's start, so subList(2, 8).subList(1, 3) becomes a
            // view over source indices [3, 5).
            return SubList(source, this.fromIndex + fromIndex, this.fromIndex + toIndex)
        }
    }
}
