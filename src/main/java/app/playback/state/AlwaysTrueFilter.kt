/*
 * Supplies key filters that accept every VirtualKeyEvent, as an object or a lambda.
 */
package app.playback.state

import keyevent.VirtualKeyEvent

internal object AlwaysTrueFilter : (VirtualKeyEvent) -> Boolean {
    override fun invoke(it: VirtualKeyEvent) = true
}

private fun alwaysTrueFilter(): (VirtualKeyEvent) -> Boolean = { true }
