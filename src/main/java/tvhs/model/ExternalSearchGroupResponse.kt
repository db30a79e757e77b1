package tvhs.model

import content.GroupedContentResponse
import vod.output.ColoredTitle

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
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
  val allItems: Link? = null,
  /** The group's title, as the search page names the lane it makes of it. */
  val title: String? = null,
) : ResourceBaseResponse, GroupedContentResponse {
  /** A group's items from the search page's form: its [id] (not kept), [title], [allItems] link and [total]. */
  constructor(id: String?, title: String?, coloredTitle: List<ColoredTitle>?, allItems: Link?, items: List<GridItem>, total: Int?) :
    this(content = ExternalSearchGroupContent(items), allItems = allItems, title = title) {
    givenTotal = total
  }

  @Transient
  private var givenTotal: Int? = null

  override val page: ExternalSearchGroupContent get() = content
  override val total: Int? get() = givenTotal ?: content.items.size

  companion object
}
