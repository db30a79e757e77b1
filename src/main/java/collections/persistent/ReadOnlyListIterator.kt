/*
 * Base list iterator that keeps a cursor index running from 0 to size. Subclasses call the ensure
 * checks before moving the cursor in next and previous, and those checks throw
 * NoSuchElementException at either end.
 */
package collections.persistent

internal abstract class ReadOnlyListIterator<T>(
    index: Int,
    size: Int
) : ListIterator<T> {
    var index: Int = index
        set(value) {
            field = value
        }

    var size: Int = size
        set(value) {
            field = value
        }

    override fun hasNext(): Boolean {
        return index < size
    }

    override fun hasPrevious(): Boolean {
        return index > 0
    }

    override fun nextIndex(): Int {
        return index
    }

    /**
     * Returns -1 when the cursor is at the start.
     */
    override fun previousIndex(): Int {
        return index - 1
    }

    fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    fun ensureHasPrevious() {
        if (!hasPrevious()) throw NoSuchElementException()
    }
}
