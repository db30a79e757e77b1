/*
 * Sent each time a down stays held past delay.
 */
package app.rx.extensions

data class PressOutputLong<T>(override val item: T) : PressOutput<T>
