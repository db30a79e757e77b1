/*
 * Rx mapping function that returns the items of an ExtendedRecordingsList, behaving exactly like
 * ItemsExtractor.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Function
import recording.ExtendedRecordingsList
import recording.RecordingItem

object ListItemsExtractor : Function<ExtendedRecordingsList, List<RecordingItem>> {

    override fun apply(it: ExtendedRecordingsList): List<RecordingItem> = it.items
}
