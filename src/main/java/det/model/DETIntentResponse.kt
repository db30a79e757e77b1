package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so every key is required; data needs a second decode.
 */
@Serializable
@SerialName("de.meldalio.tv.det.model.DETIntentResponse")
data class DETIntentResponse(
    val command: String,
    /**
     * data as a json structure
     * It is a graphql response containing discovery or search.
     */
    val data: String,
    val graphQLPayload: String,
    val expireAt: Long,
    val minRefreshWait: Long,
    val maxRefreshWait: Long,
    val status: String
) {
    companion object
}
