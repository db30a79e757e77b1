/*
 * Declares a read-only value of any type, nullable types included.
 */
package app.compose.runtime

interface ValueProvider<T : Any?> {
    val value: T
}
