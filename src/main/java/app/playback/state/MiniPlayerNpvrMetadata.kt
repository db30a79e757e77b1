/*
 * Mini-player state for an nPVR recording: an optional recording item and its progress, both null
 * by default.
 */
package app.playback.state

import recording.SingleRecordingItem

internal data class MiniPlayerNpvrMetadata(
    val recordingItem: SingleRecordingItem? = null,
    val progress: Float? = null
)
