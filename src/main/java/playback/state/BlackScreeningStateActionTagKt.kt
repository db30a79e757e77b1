/*
 * Tags CustomValues.BlackScreeningAtHome, imported as PlaybackState2, with the constant
 * "BlackScreeningStateAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.BlackScreeningAtHome.tag() = "BlackScreeningStateAction"
