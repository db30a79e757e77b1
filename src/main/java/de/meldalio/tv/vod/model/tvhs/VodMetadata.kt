package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

/**
 * Title data of the VOD asset the player shows (VodPlayerContent.metadata, vod.formatTitleWithSubtitle), with the ids,
 * feature type, age rating and chapter marks the VOD player page reads.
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
    val id: String? = null,
    val contentId: String? = null,
    val seriesId: String? = null,
    val seasonNumber: Int? = null,
    val assetType: String? = null,
    val featureType: VodFeatureType = VodFeatureType.Unknown,
    val ageRating: Int? = null,
    val chapterMarks: List<VodChapterMark>? = null,
    // the origin, episode count and rating of the player page's metadata line
    val country: String? = null,
    val year: Int? = null,
    val episodeCount: Int? = null,
    val rating: Float? = null,
) {
    /** The running time in seconds and the main genre, as the player page's metadata line reads them. */
    val duration: Int? get() = runtimeInSeconds
    val genre: String? get() = mainGenre

    /** The title the player shows and reports (series episodes by their own title). */
    val displayTitle: String? get() = title ?: seriesTitle

    /** The bookmark's content name: the series for an episode, else the title. */
    val contentName: String? get() = seriesTitle ?: title

    /** Recap and intro are not skipped on the first episode of the first season (or of a single season). */
    val isFirstEpisodeOfFirstSeason: Boolean get() = episodeNumber == 1 && (seasonNumber ?: 1) == 1

    /** The played episode's id (empty when it has none), as the player page compares episodes and hands it to their details. */
    val episodeId: String get() = id.orEmpty()
}
