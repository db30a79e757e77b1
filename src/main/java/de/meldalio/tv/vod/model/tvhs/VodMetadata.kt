package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

/**
 * Title data of the VOD asset the player shows (VodPlayerContent.metadata, vod.formatTitleWithSubtitle).
 */
@Serializable
data class VodMetadata(
    val title: String? = null,
    val seriesTitle: String? = null,
    val episodeNumber: Int? = null,
)
