package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.OutputUrl
import kotlinx.serialization.Serializable

/**
 * The lane that replaces an empty one, with the link its content is fetched from (LaneMetaLoader).
 */
@Serializable
data class FallbackLaneContent(
    val contentLink: OutputUrl? = null,
    val lane: StructuredGridMetaLane? = null,
)
