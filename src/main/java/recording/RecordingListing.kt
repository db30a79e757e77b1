/*
 * Describes one recorded listing decoded from serialized data, with start and optional end times
 * read through ZonedDateTimeSerializer.
 */
package recording

import java.time.ZonedDateTime
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import serializers.ZonedDateTimeSerializer

@Serializable
data class RecordingListing(
        val id: String,
        val guid: String,
        @Serializable(with = ZonedDateTimeSerializer::class)
        val startTime: ZonedDateTime,
        @Serializable(with = ZonedDateTimeSerializer::class)
        val endTime: ZonedDateTime? = null,
        val displayGenre: String? = null,
        val stationId: String? = null,
        val contentRatings: List<ListingContentRating> = emptyList()) {

    /**
     * Text before the first underscore, or the whole guid if it has none; for example, "ab_cd"
     * gives "ab".
     */
    @Transient
    val guidPrefix : String = guid.split("_").firstOrNull() ?: guid

    /** The last path segment of the guid, as a station's shortGuid (the detail page's content guid). */
    @Transient
    val shortGuid: String = guid.split("/").lastOrNull() ?: guid

    /**
     * Computed at construction and not serialized; holds the same instant as startTime.
     */
    @Transient
    val startDate: Date = Date.from(startTime.toInstant())
    /**
     * Stays null when endTime is null.
     */
    @Transient
    val endDate: Date? = endTime?.toInstant()?.let {Date.from(it) }

}
