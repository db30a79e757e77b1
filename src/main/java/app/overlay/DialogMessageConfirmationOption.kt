package app.overlay

import app.dialog.MessageEvent

/**
 * A null option means no choice was attached to the confirmation.
 */
data class DialogMessageConfirmationOption(
    override val id: String = "OK",
    val option: String? = null,
) : MessageEvent
