/*
 * Models per-item metadata as a sealed interface with two cases: a singleton default and a data
 * class that holds batch text and icons, text lines, sound and video quality, a rating and two
 * flags. The secondary constructors each map a shorter or differently named argument set onto the
 * primary fields and leave the rest at their defaults. Constants defines the two quality enums,
 * each with a drawable and a priority. Its list extensions return the highest-priority entry, or
 * the lowest tier when the list is empty.
 */
package de.meldalio.android.compose.ui.molecules

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import bbcode.FormattedText
import app.navigation.DrawableIds
import app.navigation.ResourceIds

sealed interface Metadata {
  companion object {
    /**
     * This is the same singleton as DefaultMetadata, exposed through the companion.
     */
    val DEFAULT : DefaultMetadata = DefaultMetadata
  }

  object DefaultMetadata : Metadata

  data class MetadataItem(
    val batchText: FormattedText? = null,
    @DrawableRes val batchIcon: Int? = null,
    @DrawableRes val secondaryBatchIcon: Int? = null,
    val metadata: List<String> = listOf(),
    val soundQuality: Constants.SoundQuality? = null,
    val videoQuality: Constants.VideoQuality? = null,
    val rating: Float? = null,
    @DrawableRes val extraIcon: Int? = null,
    val addPlayableText: Boolean = false,
    val useWarningColor: Boolean = false
  ) {
    /** The catalog grid demo's form: [podcastLabel]/[podcastIcon] are the batch, [recordingLength] the metadata texts. */
    constructor(
      podcastLabel: FormattedText?,
      @DrawableRes podcastIcon: Int?,
      recordingLength: List<String>,
      audioInfo: Constants.SoundQuality?,
      videoQuality: Constants.VideoQuality?,
      rating: Float?,
    ) : this(batchText = podcastLabel, batchIcon = podcastIcon, metadata = recordingLength, soundQuality = audioInfo,
      videoQuality = videoQuality, rating = rating)

    /** The VOD player page's form: the metadata lines with the quality badge and rating. */
    constructor(metadataLines: List<String>, videoQuality: Constants.VideoQuality?, rating: Float?) :
      this(metadata = metadataLines, videoQuality = videoQuality, rating = rating)

    /**
     * The arguments are passed by position, so their order must match the primary constructor's
     * parameter order. The leading null fills batchText, and useWarningColor stays false.
     */
    constructor(
      @DrawableRes batchIcon: Int? = null,
      @DrawableRes secondaryBatchIcon: Int? = null,
      metadata: List<String> = listOf(),
      soundQuality: Constants.SoundQuality? = null,
      videoQuality: Constants.VideoQuality? = null,
      rating: Float? = null,
      @DrawableRes extraIcon: Int? = null,
      addPlayableText: Boolean = false,
    ) : this(
      null,
      batchIcon,
      secondaryBatchIcon,
      metadata,
      soundQuality,
      videoQuality,
      rating,
      extraIcon,
      addPlayableText,
    )

    /** The detail pages demo's form: [texts] are the metadata, [quality]/[resolution] sound and video, [rates] the rating. */
    constructor(texts: List<String>, quality: Constants.SoundQuality?, resolution: Constants.VideoQuality?, rates: Float?) :
      this(metadata = texts, soundQuality = quality, videoQuality = resolution, rating = rates)

    /** The program info demo's form: [iconId] is the batch icon beside [batchText]. */
    constructor(@DrawableRes iconId: Int?, batchText: FormattedText?, metadata: List<String>) :
      this(batchText = batchText, batchIcon = iconId, metadata = metadata)

    /**
     * The form the LTV miniplayer demo builds: [headline] is the batch text, [program] the batch
     * icon, [noteInfo] the metadata entries.
     */
    constructor(
      headline: FormattedText?,
      @DrawableRes program: Int?,
      noteInfo: List<String>,
      soundQuality: Constants.SoundQuality? = null,
      videoQuality: Constants.VideoQuality? = null,
    ) : this(
      batchText = headline,
      batchIcon = program,
      metadata = noteInfo,
      soundQuality = soundQuality,
      videoQuality = videoQuality,
    )
  }

  object Constants {
    /**
     * maxByOrNull returns null only for an empty list, which falls back to STEREO. For example,
     * [STEREO, DOLBY_ATMOS] gives DOLBY_ATMOS (priority 3). On a tie, the first highest entry
     * wins.
     */
    fun List<SoundQuality>.maxSoundQuality(): SoundQuality = maxByOrNull {
        soundQuality ->
      soundQuality.priority
    } ?: SoundQuality.STEREO

    /**
     * value is the badge drawable. priority ranks the entries, and only the max extension above
     * reads it.
     */
    enum class SoundQuality(@DrawableRes val value: Int, val priority: Int) {
      DOLBY_ATMOS(DrawableIds.iconDolbyAtmos, 3),
      DOLBY_DIGITAL(DrawableIds.iconDolbyDigital, 2),
      STEREO(DrawableIds.iconStereo, 1),
    }

    /**
     * An empty list gives SD. For example, [HD, UHD_HDR, SD] gives UHD_HDR because its priority of
     * 4 is the highest.
     */
    fun List<VideoQuality>.maxVideoQuality(): VideoQuality = maxByOrNull {
      videoQuality ->
      videoQuality.priority
    } ?: VideoQuality.SD

    /**
     * In addition to the drawable and priority, each entry carries a full and a short string
     * resource for its name.
     */
    enum class VideoQuality(
      @DrawableRes val value: Int,
      val priority: Int,
      @StringRes val displayName: Int,
      @StringRes val displayNameShort: Int,
    ) {
      SD(DrawableIds.iconSd, 1, ResourceIds.videoQualitySd, ResourceIds.videoQualitySdShort),
      HD(DrawableIds.iconHd, 2, ResourceIds.videoQualityHd, ResourceIds.videoQualityHdShort),
      UHD(DrawableIds.iconUhd, 3, ResourceIds.videoQualityUhd, ResourceIds.videoQualityUhdShort),
      UHD_HDR(DrawableIds.iconUhdHdr, 4, ResourceIds.videoQualityUhdHdr, ResourceIds.videoQualityUhdHdrShort),
    }
  }
}
