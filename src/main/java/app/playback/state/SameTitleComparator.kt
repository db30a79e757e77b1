/*
 * Treats two triples as equal when their bookmarks' listing program ids match, both null included;
 * the recordings list and settings are not compared, so changes to those alone count as equal.
 */
package app.playback.state

import io.reactivex.rxjava3.functions.BiPredicate
import recording.ExtendedRecordingsList
import settings.RecordingsSenderSettings

object SameTitleComparator : BiPredicate<
        Triple<Bookmark, ExtendedRecordingsList, RecordingsSenderSettings>,
        Triple<Bookmark, ExtendedRecordingsList, RecordingsSenderSettings>> {

    override fun test(
        t1: Triple<Bookmark, ExtendedRecordingsList, RecordingsSenderSettings>,
        t2: Triple<Bookmark, ExtendedRecordingsList, RecordingsSenderSettings>
    ): Boolean {
        return t1.first.listing?.program?.id == t2.first.listing?.program?.id
    }
}
