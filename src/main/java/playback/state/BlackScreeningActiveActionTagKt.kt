/*
 * Tags CustomValues.BlackScreening, imported as PlaybackState2, with the constant
 * "BlackScreeningActiveAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.BlackScreening.tag() = "BlackScreeningActiveAction"
