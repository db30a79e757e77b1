/*
 * Resolves the siblings of the selection's selected recording from the finished or running
 * recordings list, by the recording's id; with no selected recording the result is an empty list.
 */
package app.playback.state

import io.reactivex.rxjava3.functions.Function
import recording.ExtendedRecordingsList
import recording.SingleRecordingItem
import recording.getSiblingRecordings

class EpisodesSelectionMapper(
    private val selection: Assets05Content
) : Function<ExtendedRecordingsList, List<SingleRecordingItem>> {
    override fun apply(finishedOrRunningRecordings: ExtendedRecordingsList): List<SingleRecordingItem> {
        return selection.selectedRecording?.let { finishedOrRunningRecordings.getSiblingRecordings(it.id) }
            ?: emptyList()
    }
}
