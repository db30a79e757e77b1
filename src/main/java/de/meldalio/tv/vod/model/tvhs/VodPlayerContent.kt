package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

/**
 * Content shown by the VOD player: metadata, navigation, playback URLs, lanes and usage rights.
 */
@Serializable
data class VodPlayerContent constructor(val metadata: VodMetadata = VodMetadata(), val navigation:
        VodPlayerNavigation = VodPlayerNavigation(), val playbackUrls: List<PlaybackUrl> = listOf(),
        val lanes: List<StructuredGridMetaLane>, val usageRights: List<VodUsageRights> = listOf()) {
    // Serialized, but not part of equals, hashCode and toString
    val hasNextEpisode: Boolean = navigation.next != null
}
