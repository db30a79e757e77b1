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
    val runtimeInSeconds: Int? = null,
    val genres: List<String>? = null,
    val mainGenre: String? = null,
    val partnerId: String? = null,
    val partnerName: String? = null,
)
