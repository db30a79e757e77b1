package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.LaneType
import vod.output.Link
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when any of them is absent from the payload.
 */
@Serializable
data class VodDetailsContent(
    val contentInformation: VodDetailsContentInformation = VodDetailsContentInformation(),
    val productInformationLink: Link = Link(),
    val lanes: List<StructuredGridMetaLane> = listOf(),
) {

    /**
     * Returns the first person lane, or null when there is none.
     */
    /** The player pages read the content information under this name. */
    val information: VodDetailsContentInformation get() = contentInformation

    /** The load-details demo reads the content information (title, description, image, partners) as its metadata. */
    val metadata: VodDetailsContentInformation get() = contentInformation

    fun findPersonLane() = lanes.find { it.type == LaneType.TypePerson }

    /** Finds the unstructured grid lane whose content link points to item-to-item recommendations. */
    fun findItemToItemLane() = lanes.find {
        if (it.type == LaneType.TypeUnstructuredGrid) {
            // The match ignores case, and a lane with no link or href never matches.
            it.laneContentLink?.href?.contains("ItemToItemRecommendationLane", true) ?: false
        } else {
            false
        }
    }
}
