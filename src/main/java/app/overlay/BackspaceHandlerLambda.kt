package app.overlay

import app.badge.EditableTextState
import keyevent.VirtualKeyEvent

/** Deletes backward and consumes the key event. */
private class BackspaceHandlerLambda(private val textState: EditableTextState) : (VirtualKeyEvent) -> Boolean {
    /**
     * Always returns true, so no other handler sees this key.
     */
    override operator fun invoke(event: VirtualKeyEvent): Boolean {
        textState.deleteBackward()
        return true
    }
}
