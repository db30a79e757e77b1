/*
 * Serializable pair of primary and secondary broadcast function button lists.
 */
package tvhs.model

import kotlinx.serialization.Serializable

/**
 * Both lists default to empty.
 */
@Serializable
data class RecordingButtons(
    val primary: List<BroadcastFunctionButton> = emptyList(),
    val secondary: List<BroadcastFunctionButton> = emptyList()
)
