package app.overlay

import app.dialog.MessageEvent

/**
 * A null option means no choice was attached to the confirmation.
 */
data class DialogMessageConfirmationOption(
    val id: String = "OK",
    val option: String? = null,
) : MessageEvent {
    /** The dialog message of this option is its id. */
    override val message: String get() = id
}
