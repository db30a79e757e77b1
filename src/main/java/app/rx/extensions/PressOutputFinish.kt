/*
 * Sent on release after at least one long event.
 */
package app.rx.extensions

data class PressOutputFinish<T>(override val item: T) : PressOutput<T>
