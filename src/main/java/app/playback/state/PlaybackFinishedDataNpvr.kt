/*
 * Holds whether next-episode playback is enabled and the possibly null next recording.
 */
package app.playback.state

import recording.SingleRecordingItem

internal data class PlaybackFinishedDataNpvr(
    val playNextEpisodeEnabled: Boolean,
    val nextEpisode: SingleRecordingItem?
)
