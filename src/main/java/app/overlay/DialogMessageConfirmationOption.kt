/*
 * A dialog message event whose message is its id (default "OK"), with optional option text.
 */
package app.overlay

import app.dialog.MessageEvent

data class DialogMessageConfirmationOption(
    val id: String = "OK",
    val option: String? = null,
) : MessageEvent {
    override val message: String get() = id
}
