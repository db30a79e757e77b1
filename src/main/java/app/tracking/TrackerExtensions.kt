/*
 * Unpacks a Bookmark into trackPlayback: ids and timing come from its nested bookmark, and
 * languages and partnerId come from the Bookmark itself.
 */
package app.tracking

import cts.model.Bookmark

/**
 * A missing extraData yields a null partnerId.
 */
fun Tracker.trackExtension(ext: Bookmark) = trackPlayback(
    ext.bookmark.subjectId,
    ext.bookmark.time,
    ext.bookmark.duration,
    ext.bookmark.programId,
    ext.bookmark.seasonId,
    ext.bookmark.seriesId,
    ext.audioLanguage,
    ext.subtitleLanguage,
    ext.extraData?.partnerId,
)
