package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import tvhs.model.GridItem
import vod.output.Link

/**
 * A grid item of type "Audio" (GridItemSerializer): an album, artist, audiobook, playlist or
 * podcast with its partners. Every property except type has a default, so absent keys decode; the
 * corrected descriptions are null when blank.
 */
@Serializable
data class AudioGridItem(
    override val type: GridItemType = GridItemType.TypeAudio,
    val id: String? = null,
    val title: String? = null,
    val audioType: AudioType = AudioType.Unknown,
    val image: Link? = null,
    val details: Link? = null,
    val description: String? = null,
    val longDescription: String? = null,
    val author: String? = null,
    val yearOfProduction: String? = null,
    val tracksCount: Int? = null,
    // duration in minutes
    val duration: Int? = null,
    val mainGenre: String? = null,
    val genres: List<String> = emptyList(),
    val partnerInfos: List<PartnerInfos> = emptyList(),
) : GridItem {
    val descriptionCorrected: String? get() = description?.takeUnless { it.isBlank() }
    val longDescriptionCorrected: String? get() = longDescription?.takeUnless { it.isBlank() }
}
