package app.overlay

import app.badge.EditableTextState
import keyevent.VirtualKeyEvent

/**
 * Removes the last character from repeatField, or from pinField while repeatField is empty.
 */
private class DeleteKeyHandler(
    private val pinField: EditableTextState,
    private val repeatField: EditableTextState,
) : ((VirtualKeyEvent) -> Boolean) {
    override fun invoke(event: VirtualKeyEvent): Boolean {
        val activeField = if (repeatField.value.text.isNotEmpty()) repeatField
        else pinField
        activeField.deleteBackward()
        // Consumes every event it receives, regardless of key or whether anything was deleted.
        return true
    }
}
