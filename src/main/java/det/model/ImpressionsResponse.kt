/*
 * Outermost impression reply: its required data field holds ImpressionsData, which in turn holds
 * the ImpressionEvent.
 */
package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.model.ImpressionsResponse")
data class ImpressionsResponse(
    val data: ImpressionsData
)
