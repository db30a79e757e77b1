/*
 * Serializable page response whose "$type" field defaults to TypeFTUPage, holding optional
 * telemetry and tutorial content encoded through TutorialPageContentSerializer.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.FTUPageResponse")
data class FTUPageResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeFTUPage,
    val telemetry: Telemetry? = null,
    val content: @Serializable(with = TutorialPageContent.TutorialPageContentSerializer::class) TutorialPageContent = TutorialPageContent(),
) : ResourceBaseResponse {

}
