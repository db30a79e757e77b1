/*
 * Models one scheduled TV airing that kotlinx.serialization reads and writes, with its times
 * carried as epoch milliseconds, most metadata optional and some fields mapped to prefixed JSON
 * names. The start and end times feed the derived duration, which in turn feeds the live progress
 * value.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import serializers.EpochMillisDateSerializer
import java.util.Date

/**
 * Only id, guid, startTime and endTime must appear in input; every other field falls back to its
 * default when absent.
 */
@Serializable
data class Listing(
  val id: String,
  val guid: String,
  val airingType: AiringType? = null,
  val audioType: AudioType? = null,
  val captionTypes: CaptionType? = null,
  val contentRatings: List<Rating> = listOf(),
  val displayGenre: String? = null,
  @Serializable(with = EpochMillisDateSerializer::class) val startTime: Date,
  @Serializable(with = EpochMillisDateSerializer::class) val endTime: Date,
  val is3d: Boolean? = null,
  val isPayPerView: Boolean? = null,
  val isSap: Boolean? = null,
  val isSubjectToBlackOut: Boolean? = null,
  val isSubtitled: Boolean? = null,
  val program: Program? = null,
  val programId: String? = null,
  @Serializable(with = EpochMillisDateSerializer::class) val recordingStartTime: Date? = null,
  @Serializable(with = EpochMillisDateSerializer::class) val recordingEndTime: Date? = null,
  val recordingPolicies: Map<RecordingMode, ListingRecordingPolicyInfo> = mapOf(),
  val resolution: ResolutionType? = null,
  val seriesId: String? = null,
  val showingType: ShowingType? = null,
  val stationId: String? = null,
  val stationRecordingPolicies: Map<RecordingMode, StationRecordingPolicyInfo> = mapOf(),
  @SerialName("dt\$gapFiller") val isGapFiller: Boolean = false,
  @Serializable(with = EpochMillisDateSerializer::class) @SerialName("era\$catchUpExpirationDate") val catchUpExpirationDate: Date? = null,
  @SerialName("era\$hasNPVR") val hasNPVR: Boolean = true,
  @SerialName("era\$mediaPids") val mediaPids: Map<String, String> = mapOf(),
  @SerialName("era\$hasStartOver") val irIsAllowed: Boolean = true
) {

  companion object {
    /**
     * Both times are epoch zero, so durationMillis is 0 and progress divides by zero, giving
     * Infinity, which is clamped to 1.
     */
    val empty = Listing(id = "", guid = "", startTime = Date(0), endTime = Date(0))
  }

  // Derived from the guid split at "_", falls back to the whole guid
  @Transient
  val title: String = guid.split("_").firstOrNull() ?: guid

  val durationMillis: Long
    get() {
      // Example: start 1000 and end 4000 give 3000.
      val duration = endTime.time - startTime.time
      // An end before the start throws IllegalArgumentException, and so does any read of progress.
      require(duration >= 0) {
        "durationMillis must not be negative. id: '$id' title: '${program?.titleCorrected}' startTime: '$startTime' endTime: '$endTime'"
      }
      return duration
    }

  // Example: start 0, end 100000 and now 25000 give 0.25; before the start it is clamped to 0,
  // after the end to 1.
  val progress: Float
    get() = ((Date().time - startTime.time) / durationMillis.toFloat()).coerceIn(0f, 1f)

  // A short form for logs that names only the identifying fields and the times.
  fun toShortString() = "${Listing::class.simpleName}(id=$id, guid=$guid, title=${program?.titleCorrected}, startTime=$startTime, endTime=$endTime)"
}

/** The empty listing a timeline starts with before the first program is known. */
fun createEmptyListing(): Listing = Listing.empty
