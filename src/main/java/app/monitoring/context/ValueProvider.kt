package app.monitoring.context

/**
 * Exposes one value; findByClass matches implementations by their exact runtime class.
 */
interface ValueProvider<T> {
    val value: T
}
