/*
 * Rx mapping function that returns the items list of an ExtendedRecordingsList without changing
 * it.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Function
import recording.ExtendedRecordingsList
import recording.RecordingItem

object ItemsExtractor : Function<ExtendedRecordingsList, List<RecordingItem>> {

    override fun apply(it: ExtendedRecordingsList): List<RecordingItem> = it.items
}
