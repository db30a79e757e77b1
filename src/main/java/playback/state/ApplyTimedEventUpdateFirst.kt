/*
 * Turns a playback state into a copy whose playbackEventTime is taken from the given TimedEvent's
 * playbackEventTime.
 */
package playback.state

import playback.CustomValues.TimedEvent

// Playback process time
internal class ApplyTimedEventUpdateFirst constructor(private val timedEvent : TimedEvent) : ((PlaybackStateData) -> PlaybackStateData) {

    override fun invoke(it : PlaybackStateData) = it.copy(
        playbackEventTime = timedEvent.playbackEventTime
    )

}
