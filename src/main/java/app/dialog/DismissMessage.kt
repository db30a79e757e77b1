package app.dialog

/** Sent by a dialog's button (its id); as a MessageEvent it closes the dialog with that id. */
data class DismissMessage(val id: String = "") : MessageEvent {
    override val message: String get() = id
}
