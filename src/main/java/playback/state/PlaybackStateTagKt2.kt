/*
 * Returns the fixed tag string for a playback state change action.
 */
package playback.state

import playback.CustomValues as PlaybackState2

internal fun PlaybackState2.PlaybackStateChange.playbackStateTag(): String = "PlaybackStateChangedAction"
