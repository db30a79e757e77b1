/*
 * Mutable holder that exposes its latest stored value through ValueProvider.
 */
package app.compose.runtime

internal data class RefValue<T>(private var current: T) : ValueProvider<T> {

    public fun setValue(value: T) {
        this.current = value
    }

    override val value: T
        get() = current
}
