package compose.router

/**
 * Holds a mutable value that is changed in place through [update]; readers get [value], a view
 * made by [map] at each read, so what they hold does not change under them.
 */
class ObservableState<TMutable, TValue>(
    private val state: TMutable,
    private val map: (TMutable) -> TValue,
) {
    val value: TValue
        @Synchronized get() = map(state)

    @Synchronized
    fun update(block: (TMutable) -> Unit) {
        block(state)
    }
}
