package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.VoDVideoQuality
import java.util.concurrent.TimeUnit
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so fields missing from the payload decode to null or an empty
 * list, and a missing type becomes UNKNOWN instead of failing.
 */
@Serializable
public data class VodDetailsContentInformation(

    /**
     * Defines the type of the content
     */
    val type: VodDetailsType = VodDetailsType.UNKNOWN,

    val id: String? = null,

    val title: String? = null,

    val originalTitle: String? = null,

    /**
     * A short description of the VoD content.
     */
    val description: String? = null,

    /**
     * Long description about the details of the VoD content.
     */
    val longDescription: String? = null,

    val childProtectionDisplayName: String? = null,

    val childProtectionId: String? = null,

    val childProtectionLevel: Int? = null,

    /**
     * Main genre name of the VoD Content
     */
    val mainGenre: String? = null,

    /**
     * Names of additional genres
     */
    val genres: List<String> = emptyList(),

    /**
     * List of countries of origin
     */
    val countries: List<String> = emptyList(),

    /**
     * The year in which the VoD content was released
     */
    val yearFrom: Int? = null,

    val reviews: List<Review> = emptyList(),

    val tags: List<String> = emptyList(),

    /**
     * Signals the source from which the item was fetched.
     */
    val sourceType: String? = null,

    /**
     * Image link of the content
     */
    val image: ImageLink? = null,

    /**
     * Community rating in stars
     */
    val communityRatingStars: Float? = null,

    /**
     * Information about the providers of the VoD content
     */
    val partners: List<PartnerInfos> = emptyList(),

    val videoQualities: List<VoDVideoQuality> = emptyList(),

    /**
     * Available audio qualities
     */
    val audioQualities: List<String> = emptyList(),

    /**
     * Available audio languages
     */
    val audioLanguages: List<String> = emptyList(),

    /**
     * Available subtitle languages
     */
    val subtitleLanguages: List<String> = emptyList(),

    /**
     * runtime in minutes of the VoD content
     */
    val runtime: Long? = null,

    val copyright: String? = null,

    val episodesProduced: Int? = null,

    val episodeNumber: Int? = null,

    val seasonNumber: Int? = null,

    val seasonId: String? = null,

    val seriesId: String? = null,

    val seriesTitle: String? = null,
    /** Where the player saves the viewing position of this content. */
    val bookmarkUrl: String? = null,
) {
    /** The player pages read the id under this name. */
    val contentId: String? get() = id


    /**
     * The long description wins whenever it is non-null, even if it is empty. The short
     * description is used only when longDescription is null.
     */
    val displayDescription: String?
        get() = this.longDescription ?: this.description

    /**
     * Null when runtime is null. Otherwise converts minutes to milliseconds, for example 90
     * minutes gives 5,400,000 ms. TimeUnit clamps to Long.MAX_VALUE on overflow instead of
     * wrapping negative.
     */
    val runtimeMillis: Long?
        get() = this.runtime?.let { duration -> TimeUnit.MINUTES.toMillis(duration) }

    /**
     * The child protection level, or null if the child protection id is "unbekannt"
     */
    val childProtectionLevelIfKnown: Int?
        get() = if (childProtectionId.equals(
                "unbekannt",
                true
            )
        ) null else childProtectionLevel

}
