/*
 * Tags CustomValues.Stopped, imported as PlaybackState2, with the constant "EmptyAction",
 * unrelated to its name.
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.Stopped.tag() = "EmptyAction"
