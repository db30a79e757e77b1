package buffer

/**
 * Keeps the latest [maxSize] items in the order they were added; adding one more drops the oldest.
 */
class EventBuffer<T>(private val maxSize: Int) : AbstractList<T>() {

    private val items = ArrayDeque<T>()

    override val size: Int get() = synchronized(items) { items.size }

    override fun get(index: Int): T = synchronized(items) { items[index] }

    fun add(item: T) {
        synchronized(items) {
            items.addLast(item)
            while (items.size > maxSize) items.removeFirst()
        }
    }
}
