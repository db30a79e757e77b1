/*
 * Loads the preview tile for one recording using the component's resources, bookmarks and
 * monitoringParams. The size and the accumulator list pass through unchanged, and a null item
 * yields a null entry.
 */
package de.meldalio.app.tv.pages.recordingList

import app.compose.loadPreviewTile
import app.recording.RecordingModels
import recording.RecordingItem

suspend fun RecordingListComponentModel.resolveItemSuspend(it: RecordingItem?, itemsSize: Int, list: MutableList<RecordingModels.RecordingEntry<RecordingItem>>):
    Triple<RecordingModels.RecordingEntry<RecordingItem>?, Int, MutableList<RecordingModels.RecordingEntry<RecordingItem>>> {
    val model = it?.loadPreviewTile(
        resources,
        bookmarks.value,
        monitoringParams,
    )
    return Triple(model, itemsSize, list)
}
