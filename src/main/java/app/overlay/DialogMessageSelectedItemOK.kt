package app.overlay

import app.dialog.MessageEvent

/**
 * The position is stored with the selected item exactly as given, with no range check.
 */
data class DialogMessageSelectedItemOK<TItem>(
                                         val id: String = "OK",
                                         val item: TItem,
                                         val position : Int
) : MessageEvent {
    override val message: String get() = id

    /** The position, as the option list dialog's callers read it. */
    val index: Int get() = position
}
