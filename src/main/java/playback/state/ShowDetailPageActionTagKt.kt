/*
 * Tags CustomValues.Visibility, imported as PlaybackState2, with the constant
 * "ShowDetailPageAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.Visibility.tag() = "ShowDetailPageAction"
