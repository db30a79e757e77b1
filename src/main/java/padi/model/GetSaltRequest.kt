package padi.model

import kotlinx.serialization.Serializable

/**
 * A salt request to PADI: for whom, the device's salt request, when, and its signature over both.
 */
@Serializable
data class GetSaltRequest(
    val partnerId: CustomerObject,
    val messageContent: MessageContentSaltRequest,
    val timestamp: String,
    val signature: String
)
