package app.navigation.layer

/**
 * Manages a queue of actions where a single callback is executed when all queued actions have
 * been completed. This class ensures all queued actions are properly tracked and allows for
 * deferred execution of a callback until all actions in the queue are completed.
 */
class DeferredActionQueue {
    private var count = 0
    private var callback: (() -> Unit)? = null

    val callbacks = mutableListOf<() -> Unit>()

    /**
     * Increments the internal counter and sets the provided callback if it is the first item in the queue.
     *
     * @param cbEnd The callback to be executed after all actions in the queue have completed.
     */
    fun addEndCallback(cbEnd: () -> Unit) {
        // Only the callback passed while the count is zero is kept; later ones are counted but
        // dropped.
        if (count == 0) callback = cbEnd
        count++
    }

    /**
     * Decrements the internal counter and invokes the callback if it is the last action in the queue.
     */
    fun endTransaction() {
        // The callback runs once, when the count returns exactly to zero, and is then cleared.
        count--
        if (count == 0) {
            callback?.invoke()
            callback = null
        }
    }
}
