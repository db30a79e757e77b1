/*
 * Sent on release before any long event fired.
 */
package app.rx.extensions

data class PressOutputShort<T>(override val item: T) : PressOutput<T>
