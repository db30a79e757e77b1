/*
 * Tags CustomValues.Locked, imported as PlaybackState2, with the constant
 * "StreamLockStateChangedAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.Locked.tag() = "StreamLockStateChangedAction"
