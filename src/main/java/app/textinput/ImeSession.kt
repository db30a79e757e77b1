package app.textinput

import android.view.KeyEvent
import android.view.inputmethod.InputConnection

/**
 * Interacts with the input method on behalf of a text input session.
 */
internal interface ImeSession {

    /**
     * Informs the platform that input has been started for [inputConnection].
     */
    fun startInput(inputConnection: InputConnection)

    /**
     * Sends a key event to the platform InputConnection.
     * @param keyEvent – The key event to send.
     */
    fun sendKeyEvent(keyEvent: KeyEvent)

    /**
     * Sends an IME action (such as "next" and "search") to the platform editor. Equivalent
     * to `onEditorAction` on Android.
     */
    fun performImeAction(imeAction: Int)

    /**
     *
     * Applies a list of edit commands to the platform InputConnection.
     *
     * @param editCommands The list of commands that will be applied in order.
     */
    fun applyEditCommands(editCommands: List<EditCommand>)


    /**
     * Requests cursor updates from the platform.
     *
     * @param immediate Immediately request an update.
     * @param monitor Requests cursor location callbacks.
     * @param includeInsertionMarker Requests insertion marker data.
     * @param includeCharacterBounds Requests character bounds data.
     * @param includeEditorBounds Requests editor bounds data.
     * @param includeLineBounds Requests line bounds data.
     */
    fun requestCursorUpdates(
        immediate: Boolean,
        monitor: Boolean,
        includeInsertionMarker: Boolean,
        includeCharacterBounds: Boolean,
        includeEditorBounds: Boolean,
        includeLineBounds: Boolean
    )
}
