/*
 * Appends a resolved entry to the shared accumulator list. It returns that list together with the
 * expected count, ready for PageCompleteFilter to check.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Function
import app.recording.RecordingModels
import recording.RecordingItem

object TripleToPairMapper : Function<Triple<RecordingModels.RecordingEntry<RecordingItem>?, Int, MutableList<RecordingModels.RecordingEntry<RecordingItem>>>, Pair<List<RecordingModels.RecordingEntry<RecordingItem>>, Int>> {

    override fun apply(it: Triple<RecordingModels.RecordingEntry<RecordingItem>?, Int, MutableList<RecordingModels.RecordingEntry<RecordingItem>>>): Pair<List<RecordingModels.RecordingEntry<RecordingItem>>, Int> {
        // A null entry, such as the one emitted when there are no candidates, adds nothing, but
        // the pair is still returned.
        it.first?.let { model ->
            it.third.add(model)
        }
        return it.third to it.second
    }
}
