/*
 * Key handler that discards every event it receives, for slots that need no reaction.
 */
package app.tv.teaser

import keyevent.VirtualKeyEvent

internal object KeyEventIgnorer : (VirtualKeyEvent) -> Unit {
    override fun invoke(key: VirtualKeyEvent) {
        // Intentionally empty
    }
}
