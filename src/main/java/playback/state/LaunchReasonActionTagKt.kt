/*
 * Tags CustomValues.PlaybackLaunch, imported as PlaybackState2, with the constant
 * "LaunchReasonAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.PlaybackLaunch.tag() = "LaunchReasonAction"
