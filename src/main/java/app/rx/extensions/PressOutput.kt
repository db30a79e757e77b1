/*
 * Common type of press events, each carrying its down item.
 */
package app.rx.extensions

sealed interface PressOutput<T> {
    val item: T
}
