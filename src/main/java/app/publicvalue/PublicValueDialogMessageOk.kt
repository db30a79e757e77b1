/*
 * Dialog result event carrying the chosen values. Its message is the id, which is "ok" unless
 * another is given.
 */
package app.publicvalue

import app.dialog.MessageEvent

internal data class PublicValueDialogMessageOk(
    val id: String = "ok",
    val selectedValues: List<PublicValueSelection>,
) : MessageEvent {
    override val message: String get() = id
}
