/*
 * Serializable model of a broadcast's content information, its lanes and an optional functions
 * link. The lookup methods scan the lanes in list order and return the first match, or null if
 * none matches, so later lanes of the same kind are ignored.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.LaneType
import de.meldalio.tv.vod.model.OutputUrl
import kotlinx.serialization.Serializable

@Serializable
data class BroadcastDetails(
    val contentInformation: BroadcastDetailsContentInformation = BroadcastDetailsContentInformation(),
    val lanes: List<StructuredGridMetaLane> = emptyList(),
    val broadcastFunctionsLink: OutputUrl? = null,
) {
    companion object

    // - Find Lanes
    fun findAlternativeBroadcastsLane(): StructuredGridMetaLane? {
        return this.lanes.firstOrNull {
            it.type == LaneType.TypeAlternativeBroadcasts
        }
    }

    fun findPersonLane(): StructuredGridMetaLane? {
        return this.lanes.firstOrNull {
            it.type == LaneType.TypePerson
        }
    }

    fun findItemToItemRecommendationLane(): StructuredGridMetaLane? {
        return this.lanes.firstOrNull {
            val isItemTypeLane = it.type == LaneType.TypeUnstructuredGrid
            // Only an unstructured grid lane whose content link href contains the marker text, in
            // any case, matches. A missing link or href counts as no match.
            val hasSameHref = it.laneContentLink?.href?.contains(
                "ItemToItemRecommendationLane",
                ignoreCase = true
            ) ?: false

            return@firstOrNull isItemTypeLane && hasSameHref
        }
    }
}
