/*
 * Wraps an action as a key filter that runs it and reports every key as consumed.
 */
package app.playback.state

import keyevent.VirtualKeyEvent as KeyInput

internal fun invokeActionFilter(action: () -> Unit): (KeyInput) -> Boolean = {
    action()
    true
}
