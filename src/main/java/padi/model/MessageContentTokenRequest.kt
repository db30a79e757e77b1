/*
 * Serializable request that pairs a device ID and a token payload with a timestamp kept as a plain
 * string.
 */
package padi.model

import kotlinx.serialization.Serializable

@Serializable
data class MessageContentTokenRequest(
    val deviceID: String,
    val payload: PayloadTokenRequest,
    val timeStamp : String
) {
    /**
     * An empty companion lets extension functions be called on the class name itself.
     */
    companion object
}
