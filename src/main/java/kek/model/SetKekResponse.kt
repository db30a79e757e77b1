/*
 * Serializable response; messageContent falls back to SetKekMessageContent() when missing from
 * decoded input.
 */
package kek.model

import kotlinx.serialization.Serializable

@Serializable
data class SetKekResponse(
    val messageContent: SetKekMessageContent = SetKekMessageContent()
)
