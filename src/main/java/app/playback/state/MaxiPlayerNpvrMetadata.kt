/*
 * Holds the optional recording item for the Maxi player, defaulting to null.
 */
package app.playback.state

import recording.SingleRecordingItem

data class MaxiPlayerNpvrMetadata(
    val recordingItem: SingleRecordingItem? = null,
)
