/*
 * Tags CustomValues.EitEvent, imported as PlaybackState2, with the constant "EITDataUpdateAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.EitEvent.tag() = "EITDataUpdateAction"
