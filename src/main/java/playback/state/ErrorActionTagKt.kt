/*
 * Tags CustomValues.Error, imported as PlaybackState2, with the constant "ErrorAction", whatever
 * it holds.
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.Error.tag() = "ErrorAction"
