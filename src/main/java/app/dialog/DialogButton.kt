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
)
