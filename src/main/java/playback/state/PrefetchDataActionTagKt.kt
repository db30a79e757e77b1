/*
 * Tags CustomValues.ContentStation, imported as PlaybackState2, with the constant
 * "PrefetchDataAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.ContentStation.tag() = "PrefetchDataAction"
