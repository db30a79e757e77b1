/*
 * Pairs a listener callback with an id, compared field by field.
 */
package app.events

internal data class RegisterItem<T : Any?>(
    val listener: ((T) -> Boolean),
    val id: String
)
