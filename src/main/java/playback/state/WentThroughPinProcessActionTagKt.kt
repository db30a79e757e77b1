/*
 * Tags CustomValues.PinSession, imported as PlaybackState2, with the constant
 * "WentThroughPinProcessAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.PinSession.tag() = "WentThroughPinProcessAction"
