/*
 * Copies the pin session's went-through-pin-process flag into a playback state, leaving all other
 * fields as they were.
 */
package playback.state

import playback.CustomValues as PlaybackState2

internal class ChannelStateUpdater(private val pinSession: PlaybackState2.PinSession) : Function1<PlaybackStateData, PlaybackStateData> {
    override fun invoke(it: PlaybackStateData): PlaybackStateData {
        return it.copy(wentThroughPinProcess = pinSession.wentThroughPinProcess)
    }
}
