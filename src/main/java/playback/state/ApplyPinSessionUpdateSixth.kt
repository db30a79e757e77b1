/*
 * Turns a playback state into a copy holding the pin session's duration in
 * pinProcessSessionDuration and its wentThroughPinProcess flag, both set together.
 */
package playback.state

import playback.CustomValues.PinSession

// Pin valid session result
internal class ApplyPinSessionUpdateSixth constructor(private val pinSession : PinSession) : (PlaybackStateData) -> PlaybackStateData {

    override fun invoke(it : PlaybackStateData) =
        it.copy(
            pinProcessSessionDuration = pinSession.sessionDuration,
            wentThroughPinProcess = pinSession.wentThroughPinProcess
        )

}
