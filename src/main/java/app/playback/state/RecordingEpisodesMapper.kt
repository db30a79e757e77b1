/*
 * Resolves the siblings of this instance's recording from the finished or running recordings list,
 * by the recording's id; with no recording set the result is an empty list.
 */
package app.playback.state

import io.reactivex.rxjava3.functions.Function
import recording.ExtendedRecordingsList
import recording.SingleRecordingItem
import recording.getSiblingRecordings

class RecordingEpisodesMapper(
    private val recording: RecordingMetadata
) : Function<ExtendedRecordingsList, List<SingleRecordingItem>> {
    override fun apply(finishedOrRunningRecordings: ExtendedRecordingsList): List<SingleRecordingItem> {
        return recording.recording?.let { finishedOrRunningRecordings.getSiblingRecordings(it.id) }
            ?: emptyList()
    }
}
