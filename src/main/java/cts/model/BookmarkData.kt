package cts.model

import java.time.ZonedDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.ZonedDateTimeOffsetSerializer

/**
 * CTS Bookmark data object.
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.BookmarkData")
data class BookmarkData(
        val subjectId: String = "",
        val time: Long = 0L,
        val duration: Long? = null,
        val percentComplete: Int? = null,
        val programId: String? = null,
        val seriesId: String? = null,
        val seasonId: String? = null,
        @Serializable(with = ZonedDateTimeOffsetSerializer::class)
        val added: ZonedDateTime? = null,
        @Serializable(with = ZonedDateTimeOffsetSerializer::class)
        val updated: ZonedDateTime? = null
) {
    /**
     * Converts to a 0..1 fraction in floating point, e.g. 45 becomes 0.45f; dividing the Int
     * directly would truncate to 0. Null stays null.
     */
    val percentWatched: Float? = percentComplete?.let { it.toFloat() / 100 }

    // the following value indicates to ignore the bookmark
    // if it is at most 2% complete; a bookmark without a position (time == 0)
    // that belongs to a season or series is not filtered.
    val filterAtStart: Boolean =
            percentComplete != null && // whether we have any information on the process of the bookmarked episode
                    (time != 0L || (seasonId == null && seriesId == null)) &&
                    percentComplete <= 2

    /**
     * A set seriesId decides alone and seasonId is then ignored; only when it is null are
     * seasonIds compared. Two bookmarks with neither id never match.
     */
    fun isSameSeries(other: BookmarkData): Boolean =
            if (seriesId != null) seriesId == other.seriesId else seasonId != null && seasonId == other.seasonId

    /** Watched to its end; guessed as the mirror of [filterAtStart]: at least 98% complete. */
    val isFinished: Boolean get() = percentComplete != null && percentComplete >= 98

    /** The same recording: the same subject. */
    fun isSameAs(other: BookmarkData): Boolean = subjectId == other.subjectId
}
