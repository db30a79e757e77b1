/*
 * A read-only named value, covariant, so a provider of Int also serves as a provider of Any.
 */
package app.monitoring.context

interface ValueProvider<out T> {
    val attributeName: String
    val value: T
}
