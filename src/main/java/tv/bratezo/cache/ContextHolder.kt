package tv.bratezo.cache

/**
 * Holds a client's process-wide context: [register] puts it in place for the calls that follow.
 */
interface ContextHolder<T : Any> {
    var value: T

    fun register(source: T) {
        value = source
    }
}
