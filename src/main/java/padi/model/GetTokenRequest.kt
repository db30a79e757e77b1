/*
 * Serializable request body that pairs customer and message content with a signature.
 */
package padi.model

import kotlinx.serialization.Serializable

@Serializable
data class GetTokenRequest(
    val customerObject: CustomerObject,
    val messageContent: MessageContentTokenRequest,
    val signature: String
)
