/*
 * Walks a flat array in both directions from a start index and throws NoSuchElementException when
 * asked to step past either end.
 */
package collections.persistent

internal class PersistentVectorIterator<T>(
    private val buffer: Array<T>,
    index: Int,
    size: Int
) : ReadOnlyListIterator<T>(index, size) {
    override fun next(): T {
        ensureHasNext()
        return buffer[index++]
    }

    override fun previous(): T {
        ensureHasPrevious()
        return buffer[--index]
    }
}
