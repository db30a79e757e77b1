/*
 * Rx mapping function that converts a PlaybackEvent into StorageSpaceInfo through the toTimeWindow
 * extension.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Function
import app.compose.toTimeWindow
import recording.NPvrInfo as PlaybackEvent
import storage.StorageSpaceInfo

object ModelMapper : Function<PlaybackEvent, StorageSpaceInfo> {

    override fun apply(it: PlaybackEvent) = it.toTimeWindow()
}
