package app.dialog

/** Anything sent on a dialog's message stream: by the caller, the host or the dialog itself. */
interface DialogResult

/** A message that a dialog sends; DialogService closes the dialog with it 500 ms later. */
data class DialogMessage(override val message: String) : MessageEvent

/** Sent by the dialog host (DialogScreen) when it disposes the dialog. */
data class DialogMessageKindI(override val message: String) : MessageEvent

/** The end of a dialog: Closed ends its stream; Disposed when the service is gone. */
sealed class DialogMessageKind : DismissEvent {
    abstract val message: String

    data class Closed(override val message: String) : DialogMessageKind()

    data class Disposed(override val message: String) : DialogMessageKind()
}
