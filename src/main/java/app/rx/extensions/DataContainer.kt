package app.rx.extensions

/**
 * Holds an item with its down flag; internal, so RxExtensions can build it.
 */
internal data class DataContainer<out T>(
    val item: T,
    val isDown: Boolean
)
