package app.state

/**
 * A value that is read and changed under one lock; [get] shapes what [read] hands out.
 */
class GuardedValue<T, R>(private val value: T, private val get: (T) -> R) {

    @Synchronized
    fun read(): R = get(value)

    @Synchronized
    fun update(block: (T) -> Unit) {
        block(value)
    }
}
