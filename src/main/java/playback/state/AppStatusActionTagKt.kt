/*
 * Tags CustomValues.Foreground, imported here as PlaybackState2, with the constant
 * "AppStatusAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.Foreground.tag() = "AppStatusAction"
