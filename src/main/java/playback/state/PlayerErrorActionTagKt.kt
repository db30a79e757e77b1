/*
 * Tags CustomValues.PlayerError, imported as PlaybackState2, with the constant
 * "PlayerErrorAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.PlayerError.tag() = "PlayerErrorAction"
