/*
 * Builds a log-style text showing how many entries are in the pair's list and the storage info's
 * totalSpace.
 */
package de.meldalio.app.tv.pages.recordingList

import app.recording.RecordingModels
import recording.RecordingItem
import storage.StorageSpaceInfo

object SummaryFormatter :
    (Pair<List<RecordingModels.RecordingEntry<RecordingItem>>, StorageSpaceInfo>) -> Any {

    override fun invoke(it: Pair<List<RecordingModels.RecordingEntry<RecordingItem>>, StorageSpaceInfo>): Any = "size: ${it.first.size}  pvr: ${it.second.totalSpace}"
}
