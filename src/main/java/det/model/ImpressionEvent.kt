/*
 * Serializable record carrying one required status string, found under sendImpressionEvent in
 * ImpressionsData.
 */
package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.model.ImpressionEvent")
data class ImpressionEvent(
    val status: String
)
