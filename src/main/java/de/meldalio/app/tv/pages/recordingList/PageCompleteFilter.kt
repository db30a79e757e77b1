/*
 * Passes a pair only once the collected entry list has reached the expected count held in its
 * second value.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Predicate
import app.recording.RecordingModels
import recording.RecordingItem

object PageCompleteFilter : Predicate<Pair<List<RecordingModels.RecordingEntry<RecordingItem>>, Int>> {

    override fun test(it: Pair<List<RecordingModels.RecordingEntry<RecordingItem>>, Int>): Boolean = it.first.size == it.second
}
