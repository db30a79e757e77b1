package padi.model

import kotlinx.serialization.Serializable

/**
 * PADI's salt answer: the salt of the requested type and when it expires.
 */
@Serializable
data class GetSaltResponse(
    val messageContent: MessageContentSaltResponse
)
