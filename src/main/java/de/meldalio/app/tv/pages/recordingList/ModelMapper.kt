package de.meldalio.app.tv.pages.recordingList

import Jc.Function
import app.compose.toTimeWindow
import recording.PlaybackEvent
import storage.StorageSpaceInfo

object ModelMapper : Function<PlaybackEvent, StorageSpaceInfo> {

    /**
     * Conversion is left entirely to toTimeWindow, and nothing is kept here.
     */
    override fun apply(it: PlaybackEvent) = it.toTimeWindow()
}
