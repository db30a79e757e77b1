package app.compose.runtime

/**
 * A plain var, so writes are not observed by Compose and trigger no recomposition.
 */
internal data class RefValue<T>(private var value: T) : ValueProvider<T> {

    public fun setValue(value: T) {
        this.value = value
    }

    override fun getValue(): T {
        return value
    }
}
