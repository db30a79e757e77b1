package app.publicvalue

import app.dialog.MessageEvent

/**
 * Carries the chosen selections. The id defaults to "ok".
 */
internal data class PublicValueDialogMessageOk(
    override val id: String = "ok",
    val selectedValues: List<PublicValueSelection>,
) : MessageEvent
