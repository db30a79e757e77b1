package app.dialog

import kotlin.reflect.KClass

/**
 * messageType holds an event class, not an instance.
 */
data class DialogButton(
    val id: String,
    val text: String,
    val messageType: KClass<out MessageEvent>,
    val icon: Int? = null,
    val autofocus: Boolean = false
) {
    /** A button in the layer dialog demo's form: the [primary] button is the one focused first. */
    constructor(id: String, text: String, messageType: KClass<out MessageEvent>, primary: Boolean) :
        this(id, text, messageType, autofocus = primary)

    /** A button in the dialogs demo's form: [buttonId] is its id. */
    constructor(buttonId: String, text: String, messageType: KClass<out MessageEvent>) : this(id = buttonId, text, messageType, null)
}
