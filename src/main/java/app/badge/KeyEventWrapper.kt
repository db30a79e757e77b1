package app.badge

import keyevent.VirtualKeyEvent

/**
 * This class wraps a key event for a virtual keyboard.
 *
 * @property keyEvent the wrapped key event.
 * */
class KeyEventWrapper(
    val keyEvent: VirtualKeyEvent
)
