/*
 * Program holds one serializable program record and derives display-ready values from it once,
 * when the object is built. Blank titles and descriptions become null, and fallback chains then
 * pick the first usable title, description and thumbnail. Thumbnails are looked up through
 * findThumbnail. Identifiers come from originalIds, with customValues.ids as fallback, and age
 * rating and genres come from ratings and tags. Body properties initialize in declaration order,
 * so each derived value must stay below the values it reads.
 */
package de.meldalio.tv.cts.model

import util.nullIfEmpty
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import serializers.EpochMillisDateSerializer

/**
 * Model class for programs.
 */
@Serializable
data class Program(
  val id: String? = null,
  val guid: String? = null,
  val title: String,
  val longTitle: String? = null,
  val shortTitle: String? = null,
  val secondaryTitle: String? = null,
  val displayGenre: String? = null,
  val description: String? = null,
  val shortDescription: String? = null,
  val longDescription: String? = null,
  val isAdult: Boolean? = null,
  val programType: ProgramType? = null,
  val approved: Boolean? = null,
  val credits: List<CreditInfo> = listOf(),
  val editorialRating: Int? = null,
  val firstRunCompanyId: String? = null,
  val languages: List<String> = listOf(),
  val partNumber: Int? = null,
  val partTotal: Int? = null,
  @Serializable(with = EpochMillisDateSerializer::class)
  val pubDate: Date? = null,
  val ratings: List<Rating> = listOf(),
  val runtime: Double? = null,
  val seriesEpisodeNumber: Int? = null,
  val seriesId: String? = null,
  val seriesTvSeasons: List<TvSeasonInfo> = listOf(),
  val tvSeasonEpisodeNumber: Int? = null,
  val tvSeasonNumber: Int? = null,
  val tvSeasonId: String? = null,
  val tags: List<Tag> = listOf(),
  val thumbnails: Map<String, ImageFileInfo> = mapOf(),
  val year: Int? = null,
  val customValues: ProgramCustomValues = ProgramCustomValues(),
  @SerialName("dt\$originalIds")
  val originalIds: OriginalIds? = null,
  @SerialName("dt\$relatedVODSubscriptions")
  val relatedVodSubscriptions: Map<String, String> = mapOf(),
  @Transient
  val relatedVod: String? = null
) {
  /**
   * title cannot be null, so only blankness is checked; a title of "  " becomes null.
   */
  val titleCorrected: String? = if (title.isBlank()) null else title
  val longTitleCorrected: String? = longTitle?.takeUnless { it.isBlank() }
  val shortTitleCorrected: String? = shortTitle?.takeUnless { it.isBlank() }
  /**
   * Priority is longTitle, then title, then shortTitle: longTitle " " with title "News" gives
   * "News". The result is an empty string rather than null when all three are blank.
   */
  val searchTitle: String = longTitleCorrected
    ?: titleCorrected
    ?: shortTitleCorrected
    ?: ""
  val descriptionCorrected: String? = description?.takeUnless { it.isBlank() }
  val longDescriptionCorrected: String? = longDescription?.takeUnless { it.isBlank() }
  val shortDescriptionCorrected: String? = shortDescription?.takeUnless { it.isBlank() }
  /**
   * Null only when the long, plain and short descriptions are all missing or blank.
   */
  val longestAvailableDescription: String? = longDescriptionCorrected
    ?: descriptionCorrected
    ?: shortDescriptionCorrected
  /**
   * Null when both title and shortTitle are blank. With title "News", secondaryTitle "news" gives
   * "News", and secondaryTitle "Late" gives "News - Late".
   */
  val titleComplete: String? = (titleCorrected ?: shortTitleCorrected)
    ?.let { mainTitle ->
      // we use (title or shortTitle) and secondaryTitle only if it is real and not duplicate!
      val secTitle = secondaryTitle
        ?.takeUnless { it.isBlank() }?.takeUnless { mainTitle.equals(it, ignoreCase = true) }
      listOfNotNull(mainTitle, secTitle).joinToString(separator = " - ")
    }

  @Transient
  val wideThumbnailMissing: Boolean = findThumbnail(ThumbnailTypes.HighResWide) == null
  /**
   * Keeps the last dash-separated segment: "a-b-c" gives "c", and a guid with no dash is kept
   * whole.
   */
  @Transient
  val baseGuid: String? = guid?.split("-")?.lastOrNull() ?: guid
  /**
   * Falls through five thumbnail types in priority order; sceneThumbnail below checks a different
   * type first.
   */
  @Transient
  val wideThumbnail: String? = findThumbnail(ThumbnailTypes.HighResWide)
    ?: findThumbnail(ThumbnailTypes.PosterWideNoTitle)
    ?: findThumbnail(ThumbnailTypes.MainWide)
    ?: findThumbnail(ThumbnailTypes.Scene)
    ?: findThumbnail(ThumbnailTypes.ChannelFallbackWide)
  @Transient
  val sceneThumbnail: String? = findThumbnail(ThumbnailTypes.Scene)
    ?: findThumbnail(ThumbnailTypes.PosterWideNoTitle)
    ?: findThumbnail(ThumbnailTypes.MainWide)
    ?: findThumbnail(ThumbnailTypes.HighResWide)

  // third ":"-separated part of the DVB event triplet
  @Transient
  val originalIdNumber: Int? = originalIds?.dvbEventTriplet?.split(":")?.getOrNull(2)?.toIntOrNull()
    ?: customValues.ids?.dvbEventTriplet?.split(":")?.getOrNull(2)?.toIntOrNull()
  /**
   * A gnProgram id gets the "GN_" prefix. Only when neither source has one is the first
   * relatedVODContentIDs entry used, without a prefix, and the originalIds list is preferred.
   */
  @Transient
  val gracenoteId: String? = originalIds?.gnProgram
    ?.let { "GN_$it" }
    ?: customValues.ids?.gnProgram?.let { "GN_$it" }
    ?: (originalIds?.relatedVODContentIDs ?: customValues.ids?.relatedVODContentIDs)?.firstOrNull()
  /**
   * Only the first rating under this scheme counts.
   */
  @Transient
  val ageRatingCode: String? = ratings.firstOrNull { it.scheme == "telekom-age-rating-2020" }?.rating
  /**
   * -1 when there is no rating or the code is not numeric.
   */
  @Transient
  val ageRatingValue: Int = ageRatingCode?.toIntOrNull() ?: -1

  @Transient
  val mainGenre: String? = tags
    .firstOrNull { it.scheme == TagSchemes.MainGenre.value }
    ?.title
  @Transient
  val secondaryGenres: List<String> = tags
    .filter { it.scheme == TagSchemes.SecondaryGenre.value }
    .map { it.title }
  /**
   * The main genre comes first, followed by the secondary genres in tag order, with no removal of
   * duplicates.
   */
  @Transient
  val allGenres: List<String> = listOfNotNull(mainGenre).plus(secondaryGenres)

  /**
   * Unlike titleComplete, this is computed on every access and does not drop a secondaryTitle that
   * repeats the title. When searchTitle is blank, secondaryTitle alone is shown, and "" is
   * returned when both are blank.
   */
  val displayTitle: String
    get() {
      return listOfNotNull(
        // searchTitle and secondaryTitle, each only if it is not blank
        searchTitle.takeUnless { it.isBlank() },
        secondaryTitle?.takeUnless { it.isBlank() }
      )
        .nullIfEmpty()
        ?.joinToString(" - ")
        ?: ""
    }

  /**
   * Matches an entry whose key starts with the type value plus "-", ignoring case, or whose
   * assetTypes contains that value. Matches with a null or empty url are skipped, so the first
   * remaining entry in map iteration order wins.
   */
  private fun findThumbnail(thumbnailType: ThumbnailTypes): String? {
    return thumbnails
      .asSequence()
      .filter { (key, value) ->
        key.startsWith("${thumbnailType.value}-", ignoreCase = true) ||
          value.assetTypes.firstOrNull { it == thumbnailType.value } != null
      }.firstOrNull { !it.value.url.isNullOrEmpty() }
      ?.value?.url
  }

}
