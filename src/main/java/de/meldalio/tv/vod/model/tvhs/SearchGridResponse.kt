/*
 * Holds a serializable search grid result, exposes its external groups and lanes filtered by
 * content link, and picks a layout from the content. Helpers return copies with extra groups or
 * appended lane results.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import tvhs.model.EmptySearchGridContent
import tvhs.model.MultiLaneSearchGridContent
import tvhs.model.SeriesTvSeason
import tvhs.model.SingleLaneSearchGridContent
import vod.output.ResourceBaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchGridResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeSearchGridResponse,
    val telemetry: Telemetry? = null,
    val content: SearchGridContent? = null,
    val laneResult: List<UnstructuredGridLaneResponse> = listOf()
) : ResourceBaseResponse {

    // Only groups and lanes that link to their content
    val externalGroups: List<ExternalSearchGroup> = content?.externalGroups.orEmpty()
            .filter { it.searchGroupContentLink?.href != null }

    /**
     * Both filtered lists are body properties, so each copy() recomputes them from the new
     * content.
     */
    val lanes: List<StructuredGridMetaLane> = content?.lanes.orEmpty()
            .filter { it.laneContentLink?.href != null }

    companion object {
        /**
         * Every field is at its default, so getLayout gives EmptySearchGridContent with a null
         * message.
         */
        val empty: SearchGridResponse = SearchGridResponse()
    }

    /**
     * When content is null, the extra groups are dropped and content stays null.
     */
    fun withExtraGroups(extraGroups: List<SearchGridLane>) =
        copy(content = content?.copy(groups = content.groups + extraGroups))

    fun plusLanes(lanes: List<UnstructuredGridLaneResponse>) =
        copy(laneResult = laneResult + lanes)

    /**
     * Groups win over items: two groups and five items give the multi-lane layout.
     */
    fun getLayout(): SeriesTvSeason = when {
        content != null && content.groups.isNotEmpty() -> MultiLaneSearchGridContent(content.groups)
        content != null && content.items.isNotEmpty() -> SingleLaneSearchGridContent(
            content.title,
            content.itemsCount,
            content.page,
            content.items,
            content.allItems
        )
        else -> EmptySearchGridContent(content?.displayMessage)
    }
}
