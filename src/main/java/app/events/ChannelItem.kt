/*
 * Wraps one dispatched value with a mutable handled flag.
 */
package app.events

data class ChannelItem<T : Any?>(
    val data: T
) {
    var handled: Boolean = false
}
