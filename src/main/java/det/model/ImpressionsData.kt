/*
 * Wraps exactly one ImpressionEvent under the sendImpressionEvent key; ImpressionsResponse nests
 * it under data.
 */
package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.model.ImpressionsData")
data class ImpressionsData(
    val sendImpressionEvent: ImpressionEvent
)
