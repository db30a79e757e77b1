package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.Link
import vod.output.ResourceBaseResponse

/**
 * Serial name stays fixed even if this class moves package, so encoded payloads keep matching.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.ExternalSearchGroupResponse")
data class ExternalSearchGroupResponse(
  override val type: ResponseType = ResponseType.TypeExternalSearchGroup,
  val content: ExternalSearchGroupContent,
  val allItems: Link? = null
) : ResourceBaseResponse {
  companion object
}
