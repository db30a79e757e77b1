package app.dialog

/** Sent when the user cancels a dialog; DialogService closes the dialog with it. */
data class CancelMessage(override val message: String = "") : MessageEvent
