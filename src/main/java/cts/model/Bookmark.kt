/*
 * Pairs the server's bookmark data with optional playback extras and exposes reads over both; copy
 * rebuilds both parts together so subject id, title and percentage stay in step.
 */
package cts.model

import app.user.BookmarkListItem
import java.time.ZonedDateTime
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
@SerialName("de.meldalio.tv.cts.model.ExtendedBookmark")
data class Bookmark(
        val bookmark: BookmarkData,
        val extraData: BookmarkListItem? = null
) {
    /** The server's bookmark under the name the bookmark sync reads it by. */
    val data: BookmarkData get() = bookmark
    val audioLanguage: String? get() = extraData?.audioLanguage
    val subtitleLanguage: String? get() = extraData?.subtitleLanguage
    val position: Long get() = bookmark.time
    val fraction: Float? get() = bookmark.percentWatched
    /**
     * A missing update time reads as the current moment, so each call can return a different
     * value.
     */
    val timeOrNow: ZonedDateTime get() = bookmark.updated ?: ZonedDateTime.now()

    /**
     * Unpassed fields keep their current values, and a null updated keeps the stored time. The
     * percentage uses Long integer division, so time 30 and duration 120 give 25, while a null or
     * zero duration keeps the stored percentage. Existing extras take the new subject id as
     * reference id and title; without extras, new ones are made only when an audio language,
     * subtitle language or partner id is given, with aboutId falling back to a fixed id when
     * programId is null. A null audio language becomes "de" either way.
     */
    fun copy(
            subjectId: String = bookmark.subjectId,
            time: Long = bookmark.time,
            duration: Long? = bookmark.duration,
            percentComplete: Int? = null,
            programId: String? = bookmark.programId,
            seriesId: String? = bookmark.seriesId,
            seasonId: String? = bookmark.seasonId,
            audioLanguage: String? = extraData?.audioLanguage,
            subtitleLanguage: String? = extraData?.subtitleLanguage,
            partnerId: String? = extraData?.partnerId,
            updated: ZonedDateTime? = null
    ): Bookmark {
        // Without an explicit percentage it is derived from the position and the duration
        return Bookmark(bookmark = bookmark.copy(subjectId, time, duration,
                percentComplete ?: (duration?.takeIf { it != 0L }?.let { (100 * time / it).toInt() } ?: bookmark.percentComplete),
                programId, seriesId, seasonId, updated = updated ?: bookmark.updated),
                extraData = extraData?.copy(
                        referenceId = subjectId,
                        audioLanguage = audioLanguage ?: "de",
                        subtitleLanguage = subtitleLanguage,
                        title = subjectId,
                        partnerId = partnerId)
                        ?: if (audioLanguage != null || subtitleLanguage != null || partnerId != null) BookmarkListItem(
                        aboutId = programId
                                ?: "http://data.media.theplatform.eu/media/data/Media/0",
                        referenceId = subjectId, audioLanguage = audioLanguage
                        ?: "de", subtitleLanguage = subtitleLanguage, title = subjectId,
                        partnerId = partnerId)
                        else null)
    }

    /**
     * The printed name matches the serial name's last segment rather than the class name.
     */
    override fun toString(): String = "ExtendedBookmark(bookmark=$bookmark, extraData=$extraData)"
}
