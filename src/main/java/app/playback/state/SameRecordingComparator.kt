/*
 * Treats two recording states as equal when their recording ids match, including when both
 * recordings are null.
 */
package app.playback.state

import io.reactivex.rxjava3.functions.BiPredicate

object SameRecordingComparator : BiPredicate<RecordingMetadata, RecordingMetadata> {
    override fun test(t1: RecordingMetadata, t2: RecordingMetadata): Boolean =
        t1.recording?.id == t2.recording?.id
}
