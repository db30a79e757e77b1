/*
 * Models one video-on-demand asset shown as a tile in a grid, carrying its titles, images, links,
 * series position, genres, quality flags and tracking data. The class implements GridItem through
 * its type and trackingInformation, and kotlinx.serialization encodes and decodes it. The only
 * derived value is a getter that hides the protection level behind the rating check.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.VoDVideoQuality
import kotlinx.serialization.Serializable
import tvhs.model.GridItem
import vod.output.Link

/**
 * Every field except type has a default, so input without a key decodes to null, an empty list,
 * UNKNOWN or false. Because childProtectionLevel is private, callers read it through
 * knownChildProtectionLevel. For example, rating "UNBEKANNT" with level "12" yields null, since
 * the comparison ignores case, while a null rating yields "12".
 */
@Serializable
public data class AssetGridItem(
    override val type: GridItemType,
    val vodType: VodDetailsType = VodDetailsType.UNKNOWN,
    val id: String? = null,
    val title: String? = null,
    val originalTitle: String? = null,
    val seriesTitle: String? = null,
    val seasonTitle: String? = null,
    val childProtectionRating: String? = null,
    private val childProtectionLevel: String? = null,
    val image: Link? = null,
    val assetImages: List<Link> = emptyList(),
    val details: Link? = null,
    val duration: Int? = null,
    val labels: List<String>? = null,
    val allLabels: List<String>? = null,
    val partnerInfos: List<PartnerInfos>? = null,
    val assetOrdinal: Int? = null,
    val seasonNumber: Int? = null,
    val seasonsAvailable: Int? = null,
    val seasonsProduced: Int? = null,
    val episodesProduced: Int? = null,
    val sourceType: String? = null,
    val mainGenre: String? = null,
    val genres: List<String> = emptyList(),
    val description: String? = null,
    val longDescription: String? = null,
    val videoQualities: List<VoDVideoQuality> = emptyList(),
    val isHdr: Boolean = false,
    val audioQualities: List<String> = emptyList(),
    val yearOfProduction: String? = null,
    val communityRatingStars: Float? = null,
    val playerLink: Link? = null,
    override val trackingInformation: TrackingInformation? = null,
) : GridItem {
    /** The child protection level, or null when the rating is "unbekannt". */
    public val knownChildProtectionLevel: String?
        get() = childProtectionLevel.takeUnless { childProtectionRating.equals("unbekannt", ignoreCase = true) }
}
