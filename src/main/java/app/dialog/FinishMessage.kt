package app.dialog

/** Sent when a dialog's flow reaches its end; DialogService closes the dialog with it. */
data class FinishMessage(override val message: String = "") : MessageEvent
