/*
 * RxJava mapper that reduces a list of finished or running recordings to the siblings of the
 * recording given at construction, via getSiblingRecordings with that recording's id.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import recording.ExtendedRecordingsList
import recording.SingleRecordingItem
import recording.getSiblingRecordings

class RecordingsMapper(
    private val singleRecording: SingleRecordingItem
) : Function<ExtendedRecordingsList, List<SingleRecordingItem>> {
    override fun apply(finishedOrRunningRecordings: ExtendedRecordingsList) =
        finishedOrRunningRecordings.filterRecordings()

    private fun ExtendedRecordingsList.filterRecordings() =
        getSiblingRecordings(singleRecording.id)
}
