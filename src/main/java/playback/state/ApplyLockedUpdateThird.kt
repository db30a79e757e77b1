/*
 * Turns a playback state into a copy whose streamIsLocked flag mirrors the given Locked's
 * isLocked.
 */
package playback.state

import playback.CustomValues.Locked

// Pin Locked
internal class ApplyLockedUpdateThird constructor(private val locked : Locked) : ((PlaybackStateData) -> PlaybackStateData) {

    override fun invoke(it : PlaybackStateData) = it.copy(
        streamIsLocked = locked.isLocked
    )

}
