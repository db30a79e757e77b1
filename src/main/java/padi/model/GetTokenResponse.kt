/*
 * Serializable wrapper whose only field holds the token response payload.
 */
package padi.model

import kotlinx.serialization.Serializable

@Serializable
data class GetTokenResponse(
    val payload: PayloadTokenResponse
)
