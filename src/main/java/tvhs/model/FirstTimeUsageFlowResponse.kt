/*
 * Response model for the first-time-usage tutorial page flow. It is serialized under a fixed class
 * name, and its $type field defaults to TypeFTUPageFlow.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

/**
 * Every field has a default, so an empty object yields default content and no telemetry.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.FirstTimeUsageFlowResponse")
data class FirstTimeUsageFlowResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeFTUPageFlow,
    val telemetry: Telemetry? = null,
    val content: TutorialPageFlowContent = TutorialPageFlowContent()
) : ResourceBaseResponse
