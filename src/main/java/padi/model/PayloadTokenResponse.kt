package padi.model

import kotlinx.serialization.Serializable

/** The payload of a token answer: the token, or the result and error the service gives instead (the PADI demo shows them). */
@Serializable
data class PayloadTokenResponse(
    val result: String? = null,
    val error: String? = null,
    val token: String? = null,
)
