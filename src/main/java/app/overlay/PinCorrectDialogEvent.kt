package app.overlay

import app.dialog.MessageEvent

/**
 * Both defaults give a plain confirmation: id "OK", comfort feature off.
 */
data class PinCorrectDialogEvent(
    public val activateComfortFeature: Boolean = false,
    val id: String = "OK"
) : MessageEvent {
    override val message: String get() = id

    /** The PIN check's form (VerifyPinStateCoroutine): [success] is [activateComfortFeature]. */
    constructor(success: Boolean) : this(activateComfortFeature = success)
}
