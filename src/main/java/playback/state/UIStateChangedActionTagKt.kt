/*
 * Tags CustomValues.Active, imported as PlaybackState2, with the constant "UIStateChangedAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.Active.tag() = "UIStateChangedAction"
