package app.overlay

import app.badge.EditableTextState
import keyevent.VirtualKeyEvent

/**
 * Removes the last character from pinField, or from repeatField while pinField is empty.
 */
private class BackspaceKeyHandler(
    private val pinField: EditableTextState,
    private val repeatField: EditableTextState,
) : ((VirtualKeyEvent) -> Boolean) {
    override fun invoke(event: VirtualKeyEvent): Boolean {
        val activeField = if (pinField.value.text.isEmpty()) repeatField
        else pinField
        activeField.deleteBackward()
        // Returns true unconditionally, so backspace never reaches later handlers.
        return true
    }
}
