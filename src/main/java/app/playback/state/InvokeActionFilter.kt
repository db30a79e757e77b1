package app.playback.state

import input.KeyInput

/**
 * Runs the action for every key input and always returns true.
 */
internal fun invokeActionFilter(action: () -> Unit): (KeyInput) -> Boolean = {
    action()
    true
}
