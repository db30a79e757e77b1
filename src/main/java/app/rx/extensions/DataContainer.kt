package app.rx.extensions

/**
 * Holds an item with its down flag; private, so visible only here.
 */
private data class DataContainer<out T>(
    val item: T,
    val isDown: Boolean
)
