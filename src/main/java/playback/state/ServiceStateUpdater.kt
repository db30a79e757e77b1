/*
 * Writes the lock flag into the playback state as the text true or false.
 */
package playback.state

import playback.CustomValues as PlaybackState2

internal class ServiceStateUpdater(private val locked: PlaybackState2.Locked) :
    Function1<PlaybackStateData, PlaybackStateData> {
    override fun invoke(it: PlaybackStateData): PlaybackStateData {
        return it.copy(blackScreeningActive = locked.isLocked.toString())
    }
}
